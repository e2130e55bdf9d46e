/*
 * Events a client receives about audio playback, from service readiness through buffering,
 * progress, pauses and completion to errors.
 */
package com.cyvotia.app477335.media.audio;

public interface PlaybackListener {
	public void onStarted();
	public void onResumed();
	public void onReady();
	public void onBufferUpdate(float status);
	public void onProgress(float progress);
	public void onCompleted();
	public void onError(String message);
	public void onPaused();
	public void onPrepared();
}
