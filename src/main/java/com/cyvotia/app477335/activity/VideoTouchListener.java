/*
 * On each press, shows the video controls and schedules the task that hides them again. It returns
 * false, so the touch is not consumed.
 */
package com.cyvotia.app477335.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
	private VideoViewActivityNew activity;

	VideoTouchListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
			activity.scheduleHideTask();
		}
		return false;
	}
}
