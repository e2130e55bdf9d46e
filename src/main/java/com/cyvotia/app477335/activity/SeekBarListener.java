package com.cyvotia.app477335.activity;

import android.widget.SeekBar;

import com.cyvotia.app477335.lifecycle.SettingsComponent;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private WebViewActivity activity;

	SeekBarListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	
    }

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.audioBarShown) {
			SettingsComponent.getLogger().info("Seek bar is at " + seekBar.getProgress());
			// Translates seekbar percent to MediaPlayer's location
			float progress = (float)seekBar.getProgress() / seekBar.getMax();
			// A target past the buffered part is clamped to it. With max 100, progress 80 and 50
			// percent buffered, the fraction becomes 0.5.
			if ((int)(progress * 100) > activity.audioPlayer.getBufferedPercent()) {
				progress = activity.audioPlayer.getBufferedPercent() / 100.0F;
			}
			// The fraction times the duration gives the position, so 0.5 of 200000 is 100000.
			progress *= activity.audioPlayer.getDuration();

			SettingsComponent.getLogger().info("MediaPlayer seeking to " + (int) progress);
			activity.audioPlayer.seekTo((int) progress);
			// Clearing seeking lets play progress move the bar again.
			activity.seeking = false;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		if (activity.audioBarShown) {
			// Set while dragging so play progress does not overwrite the bar.
			activity.seeking = true;
		}
	}
}
