/*
 * Runnable that rewrites the owner's progress dialog text to show the buffered percentage,
 * formatted by the activity's whole-number format, so 42.7 becomes "Buffering... 43%".
 */
package com.cyvotia.app477335.activity;

final class BufferProgressTask implements Runnable
{
	private VideoSeekBarUpdater holder;
	private float progress;

	BufferProgressTask(VideoSeekBarUpdater holder, float progress)
	{
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public final void run()
	{
		holder.owner.dialog.setMessage("Buffering... " + holder.owner.activity.percentFormat.format(progress) + "%");
	}
}
