/*
 * Click handler that hides the audio bar, and does nothing when the activity's audioBarShown flag
 * is false.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

final class ClickCloseListener implements View.OnClickListener {
	private WebViewActivity activity;

	ClickCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.audioBarShown) {
    		activity.hideAudioBar();
        }
	}
}
