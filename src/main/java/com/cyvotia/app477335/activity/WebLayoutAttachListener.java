package com.cyvotia.app477335.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app477335.ads.OnLoadedListener;

final class WebLayoutAttachListener implements OnLoadedListener {
	
	private WebViewActivity activity;
	
	private LinearLayout layout;

	WebLayoutAttachListener(WebViewActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	/**
	 * Adds the ad view only once loading finishes, then shows the layout.
	 */
	@Override
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
}
