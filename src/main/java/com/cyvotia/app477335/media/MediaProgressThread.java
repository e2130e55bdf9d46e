/*
 * Daemon thread that polls a MediaPlayer about every half second and passes each changed position,
 * as a fraction of the duration, to the subclass's onProgress. It runs until requestStop or until
 * the player reports an illegal state.
 */
package com.cyvotia.app477335.media;

import android.media.MediaPlayer;

import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

public abstract class MediaProgressThread extends Thread {

	private MediaPlayer player;
	private boolean running = false;
	/**
	 * Read once in the constructor; 1500 ms played of a 3000 ms track gives a progress of 0.5.
	 */
	private int duration;
	private long interval = 500;
	private int lastPosition = -1;
	
	private boolean indefiniteWait = false;
	
	public MediaProgressThread(MediaPlayer player) {
		this.player = player;
		duration = player.getDuration();
		setDaemon(true);
	}
	
	@Override
	public void run() {
		running = true;
		while (running) {
			try {
				if (player.isPlaying()) {
					int position = player.getCurrentPosition();
					// Only a change of position is reported, so a paused player causes no repeated
					// callbacks.
					if (lastPosition != position) {
						SettingsComponent.getLogger().debug("MediaPlayer current position is " + position);
						onProgress((float) position / (float) duration);
						lastPosition = position;
					}
				}
			} catch (IllegalStateException e) {
				// An illegal player state ends the loop; any other error is reported and polling
				// goes on.
				ErrorReporter.report(e);
				running = false;
			} catch (Exception re) {
				ErrorReporter.report(re);
			}
			// Waiting on this monitor lets requestStop wake the thread at once instead of after
			// the interval.
			synchronized (this) {
				if (running)
					try {
						if (indefiniteWait)
							wait();
						else
							wait(interval);
					} catch (InterruptedException e) {
					}
			}
		}
	}
	
	synchronized public final void requestStop() {
		running = false;
		notifyAll();
	}
	
	public final boolean isRunning() {
		return running;
	}
	
	public abstract void onProgress(float progress);
}
