package com.cyvotia.app477335.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    private final Rect bounds = new Rect();
    private CustomImageView.OnLayoutListener layoutListener;

    public CustomImageView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public CustomImageView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With no listener set, bounds stay untouched.
        if (layoutListener != null) {
            // Bounds update only when the layout actually changed. The listener still fires on
            // every layout pass.
            if (changed) {
                this.bounds.left = left;
                this.bounds.top = top;
                this.bounds.right = right;
                this.bounds.bottom = bottom;
            }

            layoutListener.onLayout();
        }
    }

    /**
     * Simple callback interface for listening for the event in which
     * a container has been laid out.
     *
     */
    public interface OnLayoutListener {
        void onLayout();
    }

    /**
     * Hook for listening to when the layer has been positioned
     *
     * @param listener callback to fire when a re-layout has completed
     */
    public final void setOnLayoutListener(CustomImageView.OnLayoutListener listener) {
        this.layoutListener = listener;
    }

}
