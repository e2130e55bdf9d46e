/*
 * Once the ad has loaded, adds the activity's ad view to the given layout and makes it visible. It
 * then grows the bottom margin of the main content flipper by sliderSizePx.
 */
package com.cyvotia.app477335.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.ads.OnLoadedListener;

final class LayoutAttachListener implements OnLoadedListener {
	private MainActivity activity;

	private LinearLayout layout;

    LayoutAttachListener(MainActivity activity, LinearLayout layout) {
    	this.activity = activity;
    	this.layout = layout;
	}

	@Override
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
		ViewGroup container = 
			(ViewGroup) activity.findViewById(R.id.main_content_flipper);
    	// The cast needs the flipper's params to be FrameLayout params, or it throws
    	// ClassCastException.
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
    	// Adds to the margin rather than setting it, so with 50 px each call adds 50 again.
    	params.bottomMargin += activity.sliderSizePx;
    	container.setLayoutParams(params);
	}
}
