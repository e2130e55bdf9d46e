/*
 * Click handler that calls play on the audio player while the audio bar is shown, and ignores the
 * click otherwise.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
	private WebViewActivity activity;

	StopClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.audioBarShown) {
        	activity.audioPlayer.play();
        }
	}
}
