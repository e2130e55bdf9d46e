package com.cyvotia.app477335.activity;

import android.view.View;

/**
 * UI-thread step once the player is prepared: hide spinner and play, show pause, then call play.
 */
final class ResetAudioStateRunnable implements Runnable {
	private AudioPlayerCallback owner;
	
	ResetAudioStateRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
	    owner.playButton.setVisibility(View.GONE);
	    owner.pauseButton.setVisibility(View.VISIBLE);
	    owner.activity.audioPlayer.play();
	}	
}
