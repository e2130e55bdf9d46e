/*
 * Supplies a banner ad as an ImageView showing a bundled drawable, with nothing to download.
 */
package com.cyvotia.app477335.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.ads.AdViewFactory;
import com.cyvotia.app477335.ads.OnLoadedListener;

public final class ImageBannerFactory implements AdViewFactory
{
	@Override
	public final View createView(final Activity activity, final View adContainer) {
		final ImageView banner = new ImageView(activity);
		banner.setImageResource(R.drawable.banner);
		return banner;
	}
	
	@Override
	public final void bindListener(final View view, final OnLoadedListener listener) {
		// The image is set at creation, so a non-null listener is told it loaded right away.
		if (listener != null) {
			listener.onLoaded();
		}
	}
}
