/*
 * Daemon thread that polls a VideoView about every half second. It passes changed positions, as
 * fractions of the duration, to onProgress and changed buffer percentages to onBufferProgress. It
 * can be paused until resumeProgress and is ended with requestStop.
 */
package com.cyvotia.app477335.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {

	private VideoView videoView;
	private boolean running = false;
	private int duration = 0;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;
	private long interval = 500;
	
	public VideoProgressThread(VideoView videoView) {
		this.videoView = videoView;
		// Read once at construction, so a later change of duration is not seen; 1500 ms of 3000 ms
		// gives 0.5.
		duration = videoView.getDuration();
		setDaemon(true);
	}
	
	@Override
	public void run() {
		running = true;
		while (running) {
			if (videoView.isPlaying()) {
				int position = videoView.getCurrentPosition();				
				if (lastPosition != position) {
					onProgress((float) position / (float) duration);
					lastPosition = position;
				}
			}
			
			// Buffering is checked even when the video is not playing, because it can change
			// without playback.
			int buffer = videoView.getBufferPercentage();
			if (lastBuffer != buffer) {
				onBufferProgress(buffer);
				lastBuffer = buffer;
			}
			
			// Waiting on this monitor lets resumeProgress and requestStop wake the thread at once.
			synchronized (this) {
				if (running)
					try {
						if (paused)
							wait();
						else
							wait(interval);
					} catch (InterruptedException e) {
					}
			}
		}
	}
	
	/**
	 * Takes effect at the next wait, which then blocks until resumeProgress() or requestStop().
	 */
	public final void pause() {
		paused = true;
	}
	
	synchronized public final void resumeProgress() {
		paused = false;
		notifyAll();
	}
	
	synchronized public final void requestStop() {
		running = false;
		notifyAll();
	}
	
	public abstract void onProgress(float progress);
	public abstract void onBufferProgress(float buffer);
}
