/*
 * Client-side callback that the service calls into. It forwards each event to the controller's
 * current listener when one is set, and ignores seek-complete and stopped events.
 */
package com.cyvotia.app477335.media.audio;

import com.cyvotia.remote.AudioServiceCallbackStub;

final class RemoteCallback extends AudioServiceCallbackStub {
	private AudioController owner;
	
	RemoteCallback(AudioController owner) {
		this.owner = owner;
	}
	
	public final void onStarted() {
		if (owner.listener != null)
			owner.listener.onStarted();
	}
	
	public final void onSeekComplete() {
	}

	public final void onResumed() {
		if (owner.listener != null)
			owner.listener.onResumed();
	}

	public final void onStopped() {
	}

	public final void onProgress(float progress) {
		if (owner.listener != null)
			owner.listener.onProgress(progress);
	}
	
	public final void onPrepared() {
		if (owner.listener != null)
			owner.listener.onPrepared();
	}

	public final void onPaused() {
		if (owner.listener != null)
			owner.listener.onPaused();
	}

	public final void onError(String message) {
		if (owner.listener != null) owner.listener.onError(message);
	}

	public final void onCompletion() {
		if (owner.listener != null)
			owner.listener.onCompleted();
	}

	/**
	 * Raises the controller's maxProgress to the largest fraction seen before forwarding, so 0.3
	 * followed by 0.2 leaves it at 0.3.
	 */
	public final void onBufferUpdate(float percent) {
		if (percent > owner.maxProgress)
			owner.maxProgress = percent;
		
		if (owner.listener != null)
			owner.listener.onBufferUpdate(percent);
	}
	
}
