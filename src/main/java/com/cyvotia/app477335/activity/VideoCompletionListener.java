/*
 * When the video ends, rewinds it to the start and sets the button icon back to play, so the next
 * press starts from zero.
 */
package com.cyvotia.app477335.activity;

import android.media.MediaPlayer;

import com.cyvotia.app477335.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private VideoViewActivityNew activity;

	VideoCompletionListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.videoView.seekTo(0);
	    activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
