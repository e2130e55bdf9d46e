package com.cyvotia.app477335.activity;

import android.widget.VideoView;

import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.media.video.VideoProgressThread;

final class VideoSeekBarUpdater extends VideoProgressThread {
	final VideoPreparedListener owner;

	VideoSeekBarUpdater(VideoPreparedListener owner, VideoView view) {
		super(view);
		this.owner = owner;
	}
	
	@Override
	public final void onProgress(float percent) {
		// Here percent is a fraction: max 1000 and 0.25 gives 250.
		int progress = (int) (owner.seekBar.getMax() * percent);
		owner.seekBar.setProgress(progress);
	}
	
	@Override
	public final void onBufferProgress(float percent) {
		SettingsComponent.getLogger().info("Video buffer at " + percent);
		
		// Starts the player once, either at once when bufferPercent is not positive or after more
		// than bufferPercent percent is buffered.
		if (!owner.activity.playerStarted && (owner.activity.bufferPercent <= 0 || percent > owner.activity.bufferPercent)) {
			owner.activity.startPlayer();
			owner.activity.runOnUiThread(new PlaybackStartTask(this));
		} else {
			// Scales the 0 to bufferPercent warm-up range to 0 to 100, so 5 of 10 gives 50.
			float buffProgress = (percent / owner.activity.bufferPercent) * 100;
			owner.activity.runOnUiThread(new BufferProgressTask(this, buffProgress));
		}
		
		// Here percent is 0 to 100: 40 with max 1000 gives 400.
		int progress = (int) (owner.seekBar.getMax() * (percent / 100));
		owner.seekBar.setSecondaryProgress(progress);
	}
}
