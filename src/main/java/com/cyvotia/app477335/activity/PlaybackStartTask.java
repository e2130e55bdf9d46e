/*
 * Runnable that switches the player from loading to playing: it dismisses the owner's dialog,
 * starts the video, shows the controls, arms their auto-hide timer and sets the pause icon.
 */
package com.cyvotia.app477335.activity;

import com.cyvotia.app477335.R;

final class PlaybackStartTask implements Runnable
{
	private VideoSeekBarUpdater holder;

	PlaybackStartTask(VideoSeekBarUpdater holder)
	{
		this.holder = holder;
	}

	@Override
	public final void run()
	{
		holder.owner.dialog.dismiss();
		holder.owner.activity.videoView.start();
		holder.owner.activity.showControls();
		holder.owner.activity.scheduleHideTask();
		holder.owner.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
