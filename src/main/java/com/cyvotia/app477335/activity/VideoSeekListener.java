/*
 * Seek-bar listener for the video screen. While the user drags, it stops the auto-hide timer and
 * pauses progress updates. On release it converts the bar position into milliseconds, seeks, and
 * resumes updates and the hide timer.
 */
package com.cyvotia.app477335.activity;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener
{
	private VideoViewActivityNew activity;

	VideoSeekListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		activity.cancelHideTask();
		if (activity.controlsVisible && activity.videoView.isPlaying())
		{
			activity.progressThread.pause();
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		if (activity.controlsVisible)
		{
			final int len = activity.videoView.getDuration();
			int progress = seekBar.getProgress();
			// Float division keeps the fraction: progress 250 of max 1000 on a 120000 ms video
			// gives 30000 ms.
			float positionMs = ((float) progress / (float) seekBar.getMax()) * len;
			int progInt = (int) positionMs;
			activity.videoView.seekTo(progInt);
			if (activity.videoView.isPlaying())
			{
				activity.progressThread.resumeProgress();
			}
			activity.scheduleHideTask();
		}
	}
}
