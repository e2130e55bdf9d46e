package com.cyvotia.app477335.activity;

import android.view.View;

/**
 * UI-thread step on start. It sets the same visibility as ShowLoadingRunnable: spinner and play
 * hidden, pause shown.
 */
final class ShowLoadingErrorRunnable implements Runnable {
	private AudioPlayerCallback owner;
	
	ShowLoadingErrorRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
        owner.playButton.setVisibility(View.GONE);
        owner.pauseButton.setVisibility(View.VISIBLE);
	}	
}
