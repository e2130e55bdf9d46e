/*
 * Audio playback listener for the video screen that reacts to one event only. When the player
 * reports ready and is playing, it pauses it. Every other callback is empty, so errors, progress
 * and completion are dropped.
 */
package com.cyvotia.app477335.activity;

import com.cyvotia.app477335.media.audio.PlaybackListener;

final class VideoAudioCallback implements PlaybackListener {
	private VideoViewActivityNew activity;

	VideoAudioCallback(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared() {}

	@Override
	public final void onResumed() {}

	@Override
	public final void onReady() {
		if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.pause();
        }
	}

	@Override
	public final void onBufferUpdate(float percent) {}

	@Override
	public final void onStarted() {}

	@Override
	public final void onPaused() {}

	@Override
	public final void onError(String message) {}

	@Override
	public final void onProgress(float percentDone) {}

	@Override
	public final void onCompleted() {}
}
