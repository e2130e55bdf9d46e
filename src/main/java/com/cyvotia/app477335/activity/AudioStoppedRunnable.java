/*
 * Runs on the UI thread when the player reports ready. If it is playing, it shows the audio bar
 * with only the pause button visible; otherwise it changes nothing.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

final class AudioStoppedRunnable implements Runnable {
	private AudioPlayerCallback owner;
	
	AudioStoppedRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.audioPlayer.isPlaying()) {
            owner.activity.showAudioBar();
            owner.playButton.setVisibility(View.GONE);
            owner.progressBar.setVisibility(View.GONE);
            owner.pauseButton.setVisibility(View.VISIBLE);
        }
	}
}
