/*
 * Runs on the UI thread after an audio playback error. It hides the audio bar's spinner, then
 * shows an error dialog with the audio error message.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.util.DialogUtil;

final class AudioErrorRunnable implements Runnable {
	private AudioPlayerCallback owner;
	
	AudioErrorRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.progressBar.setVisibility(View.GONE);
	    DialogUtil.showError(owner.activity, owner.activity.getText(R.string.audio_error_message));
	}	
}
