/*
 * Relays audio player events to the web view's audio bar. Each visibility change is posted with
 * runOnUiThread as a small runnable that reads the activity and the spinner, play and pause views
 * held here. Play and buffer progress instead become handler messages that carry a seek bar value.
 */
package com.cyvotia.app477335.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.media.audio.PlaybackListener;

final class AudioPlayerCallback implements PlaybackListener {
	final WebViewActivity activity;
	
	final ProgressBar progressBar;
	
	final ImageView playButton;
	
	final ImageView pauseButton;
	
	AudioPlayerCallback(WebViewActivity activity, ProgressBar bar,
			ImageView play, ImageView pause) {
		this.activity = activity;
		progressBar = bar;
		playButton = play;
		pauseButton = pause;
	}

	@Override
	public final void onStarted() {
		activity.runOnUiThread(new ShowLoadingErrorRunnable(this));
	}

	@Override
	public final void onResumed() {
		activity.runOnUiThread(new ShowLoadingRunnable(this));
	}

	@Override
	public final void onReady() {
		// Ready changes the views only if the player is already playing when the runnable runs.
		activity.runOnUiThread(new AudioStoppedRunnable(this));
	}

	@Override
	public final void onProgress(float percent) {
		// Skipped while the user drags, so play progress does not fight the touch.
		if (!activity.seeking) {
            // Scales the fraction to seek bar steps and rounds up, so a max of 100 and 0.255 give
            // 25.5, then 26.
            int progress = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);

            Message m = Message.obtain();
            // The handler tells play progress (10001) from buffer updates (10002) only by what.
            // Both use the progress key.
            m.what = 10001;
            m.getData().putInt("progress", progress);
            activity.getHandler().sendMessage(m);
        }
	}

	@Override
	public final void onPrepared() {
		// Prepared is the step that starts playback: the queued runnable sets the views, then
		// calls play on the player.
		activity.runOnUiThread(new ResetAudioStateRunnable(this));
	}

	@Override
	public final void onPaused() {
		// Paused and completed both show play and hide pause, and leave the spinner untouched.
		activity.runOnUiThread(new ShowPlayButtonOnPreparedRunnable(this));
	}

	@Override
	public final void onError(String message) {
		// The message is wrapped in a new Exception so it can go through the reporter before the
		// dialog is queued.
		ErrorReporter.report(new Exception(message));
		activity.runOnUiThread(new AudioErrorRunnable(this));
	}

	@Override
	public final void onBufferUpdate(float percent) {
		// Unlike play progress, this is sent even while the user is seeking.
		int progress = (int) Math.ceil(activity.audioSeekBar.getMax()
				* percent);

		Message m = Message.obtain();
		m.what = 10002;
		m.getData().putInt("progress", progress);
		activity.getHandler().sendMessage(m);
	}

	@Override
	public final void onCompleted() {
		activity.runOnUiThread(new ShowPlayButtonRunnable(this));
	}
}
