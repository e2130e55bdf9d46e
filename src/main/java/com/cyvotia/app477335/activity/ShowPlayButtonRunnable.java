/*
 * Posted when playback completes. It shows the play button, hides pause and leaves the spinner's
 * visibility as it was.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

final class ShowPlayButtonRunnable implements Runnable {
	private AudioPlayerCallback owner;
	
	ShowPlayButtonRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.playButton.setVisibility(View.VISIBLE);
        owner.pauseButton.setVisibility(View.GONE);
	}	
}
