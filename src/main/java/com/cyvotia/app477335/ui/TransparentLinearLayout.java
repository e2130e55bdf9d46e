/*
 * LinearLayout that applies an alpha value read from its XML attributes to its background before
 * drawing its children.
 */
package com.cyvotia.app477335.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app477335.StyleIds;

/**
 * LinearLayout extension to support a given transparency within a top-level view container
 *
 */
public class TransparentLinearLayout extends LinearLayout {
    private int alpha = 255;

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.styleIds);

        // Index 0 of the style attribute set gives the alpha, and 255, fully opaque, is used when
        // it is absent.
        alpha = a.getInteger(0, 255);
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The alpha is reapplied before each child draw pass, so it holds even after the
        // background is replaced.
        getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
