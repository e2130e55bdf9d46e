/*
 * Timer task that, each time it fires, posts a runnable to the video activity's UI thread to hide
 * the controls.
 */
package com.cyvotia.app477335.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	final VideoViewActivityNew activity;

	ProgressTimerTask(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new VideoTimerTaskRunnable(this));
	}
}
