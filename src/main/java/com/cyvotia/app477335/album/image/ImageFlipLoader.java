/*
 * Runs when an image-loaded message arrives: looks up the URL in the shared image cache, shows the
 * drawable with its caption, and switches the flipper to child 1, or to child 2 when no usable
 * bitmap exists. The latest drawable is kept in a static field shared by every instance, so the
 * static releaseBitmap can recycle whatever was shown last.
 */
package com.cyvotia.app477335.album.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.dispatch.MessageHandler;
import com.cyvotia.app477335.image.cache.ImageCacheRef;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.ui.SafeBitmapDrawable;

public final class ImageFlipLoader implements MessageHandler {

	/**
	 * Reference for currently cached item
	 */
	private static SafeBitmapDrawable cachedDrawable;
	
	private ViewFlipper flipper;
	
	private ImageView image;
	
	private TextView title;
	
	private String url;
	
	private String caption;
	
	public ImageFlipLoader(ViewFlipper flipper, ImageView image, TextView title, String url, String caption) {
		this.flipper = flipper;
		this.image = image;
		this.title = title;
		this.url = url;
		this.caption = caption;
	}
	
	@Override
	public final void handleMessage(BaseActivity context, Message msg) {
		SettingsComponent.getLogger().debug("Image [" + url + "] loaded");

		ImageCacheRef cached = (ImageCacheRef)SystemManager.getInstance().getImages().getImageCache().get(url);
		// On a cache miss the static drawable from an earlier load is dropped, so the failure child shows.
		if (cached != null) {
			cachedDrawable = cached.loadDrawable(context);
		} else {
			cachedDrawable = null;
		}

		// A recycled bitmap can no longer be drawn, so it is handled the same as a cache miss.
		if (cachedDrawable != null && ! cachedDrawable.isBitmapRecycled()) {
			image.setImageDrawable(cachedDrawable);

			if (title != null) {
				title.setText(caption);
			}
			// Index 1 is the image child and index 2 the failure child, so the flipper's children
			// must keep that order.
			flipper.setDisplayedChild(1);
		} else {
			SettingsComponent.getLogger().warn("No valid reference for image [" + url + "]");
			flipper.setDisplayedChild(2);
		}
	}
	
	/**
	 * Releases the bitmap currently managed by this class
	 */
	public static void releaseBitmap( ) {
		// Recycles the bitmap but leaves the static reference set; the next handleMessage replaces
		// it, and isBitmapRecycled keeps a recycled one from being shown.
		if (cachedDrawable != null) {
			cachedDrawable.getBitmap().recycle();
			System.gc();
		}
	}
	
}
