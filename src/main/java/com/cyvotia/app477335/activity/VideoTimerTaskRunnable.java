/*
 * UI-thread step of ProgressTimerTask that hides the video activity's controls.
 */
package com.cyvotia.app477335.activity;

final class VideoTimerTaskRunnable implements Runnable {
	private ProgressTimerTask task;
	
	VideoTimerTaskRunnable(ProgressTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.hideControls();
	}
}
