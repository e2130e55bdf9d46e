/*
 * Click handler that only pauses the audio player, and only while the audio bar is shown; it never
 * resumes playback.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
	private WebViewActivity activity;

	PlayPauseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.audioBarShown) {
    		activity.audioPlayer.pause();
        }
	}
}
