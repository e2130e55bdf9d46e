/*
 * Click handler for the video back control that acts like the back key, but only while the
 * controls are visible.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {
	private VideoViewActivityNew activity;

	VideoBackClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.controlsVisible) {
        	activity.onBackPressed();
        }
	}
}
