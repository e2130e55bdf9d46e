/*
 * Bitmap drawable that keeps its own reference to the bitmap and skips drawing once that bitmap is
 * null or recycled, so it never draws from freed pixels.
 */
package com.cyvotia.app477335.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }

    public final boolean isBitmapRecycled() {
        // A null bitmap counts as recycled.
        return bitmap == null || bitmap.isRecycled();
    }
}
