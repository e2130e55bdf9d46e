/*
 * Once the video is prepared, starts a VideoSeekBarUpdater thread and stores it in the activity's
 * progressThread. The updater reaches the seek bar and activity through the package fields kept
 * here.
 */
package com.cyvotia.app477335.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivityNew activity;
	
	final SeekBar seekBar;
	
	final ProgressDialog dialog;
	
	VideoPreparedListener(VideoViewActivityNew activity, SeekBar bar, 
			ProgressDialog dialog) {
		this.activity = activity;
		seekBar = bar;
		this.dialog = dialog;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		activity.progressThread = new VideoSeekBarUpdater(this, activity.videoView);
		activity.progressThread.start();
	}	
}
