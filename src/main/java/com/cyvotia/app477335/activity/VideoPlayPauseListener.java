/*
 * Toggles video playback on click and sets the button icon to match: pausing shows the play icon,
 * starting shows the pause icon. Clicks do nothing until the controls are visible and the player
 * has been started.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

import com.cyvotia.app477335.R;

final class VideoPlayPauseListener implements View.OnClickListener {
	private VideoViewActivityNew activity;

	VideoPlayPauseListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.controlsVisible && activity.playerStarted) {            
            if (activity.videoView.isPlaying()) {
            	activity.videoView.pause();
            	activity.playButton.setImageResource(R.drawable.play_icon);
            } else {
            	activity.videoView.start();
            	activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
	}
}
