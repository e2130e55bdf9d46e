/*
 * Runs on the UI thread when playback resumes. It hides the spinner and the play button and shows
 * pause, the playing state of the bar.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {
	private AudioPlayerCallback owner;
	
	ShowLoadingRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
	    owner.playButton.setVisibility(View.GONE);
	    owner.pauseButton.setVisibility(View.VISIBLE);
	}	
}
