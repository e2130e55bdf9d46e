/*
 * Ad load listener that, once the ad is ready, adds the tab activity's ad view to the marker
 * layout and makes that layout visible.
 */
package com.cyvotia.app477335.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app477335.ads.OnLoadedListener;

final class LayoutAttacher implements OnLoadedListener {

	private PhoneGapTabActivity activity;
	
	private LinearLayout layout;
	
	LayoutAttacher(PhoneGapTabActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
	
}
