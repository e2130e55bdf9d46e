/*
 * Helpers that load a bitmap from a file and resize a bitmap to a box given in density-independent
 * pixels. Resizing uses display metrics from SystemManager when they are present.
 */
package com.cyvotia.app477335.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.cyvotia.app477335.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil {

	/**
	 * Scales the bitmap to the given size in density pixels, keeping its aspect ratio.
	 */
	public static final Bitmap scaleBitmap(Bitmap src, int maxWidthDp, int maxHeightDp) {
        
		DisplayMetrics dm = null;
		float density = 1f;
		int bitmapWidth = src.getWidth();
        int bitmapHeight = src.getHeight();
        
        // Without display metrics the density stays 1 and the raw pixel sizes are used.
        if (SystemManager.getInstance().getDisplay().getDisplayMetrics() != null) {
        	dm = SystemManager.getInstance().getDisplay().getDisplayMetrics();
        	density = dm.density;
        	bitmapWidth = src.getScaledWidth(dm);
            bitmapHeight = src.getScaledHeight(dm);
        }
                
        // Box size in pixels, rounded up: 100 dp at density 1.5 gives 150 px.
        int w = (int) Math.ceil(density * maxWidthDp);
        int h = (int) Math.ceil(density * maxHeightDp);
        
        // Example with a 150x150 box: a 200x100 bitmap has ratio 2, so h becomes 75 and the result
        // is 150x75; a 100x200 bitmap has ratio 0.5, so w becomes 75. Square bitmaps take the full
        // box.
        float ratio = (float) bitmapWidth / (float) bitmapHeight;

        if (bitmapWidth > bitmapHeight) {
            h = (int) ((float)h / ratio);
        } else if (bitmapHeight > bitmapWidth){
            w = (int) ((float)w * ratio);
        }

        return Bitmap.createScaledBitmap(src, w, h, true);
    }
	

	public static final Bitmap decodeFile(File file) throws IOException {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			// Returns null when the file does not exist or BitmapFactory cannot decode it; finally
			// closes the stream even when decoding throws.
			if (file.exists()) {
				in = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(in);
			}
		} finally {
			if (in != null)
				in.close();
		}
		return bitmap;
	}
	
}
