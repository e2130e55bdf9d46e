/*
 * Progress thread for the audio service that forwards each progress fraction to the registered
 * client callback and reports any delivery failure through the service.
 */
package com.cyvotia.app477335.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app477335.media.MediaProgressThread;

final class AudioProgressThread extends MediaProgressThread {
	
	private RemoteControl control;

	AudioProgressThread(RemoteControl control, MediaPlayer player) {
		super(player);
		this.control = control;
	}

	@Override
	public final void onProgress(float progress) {
		if (control.service.callback != null) {
			try { control.service.callback.onProgress(progress); }
			catch (Exception e) { control.service.reportError(e); }
		}
	}
}
