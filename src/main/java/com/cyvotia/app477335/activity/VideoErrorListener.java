/*
 * Media player error handler that dismisses the progress dialog and shows the video error message.
 * Returning true marks the error as handled, so the player does not also call its completion
 * listener.
 */
package com.cyvotia.app477335.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.util.DialogUtil;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private VideoViewActivityNew activity;

	private ProgressDialog dialog;

	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		dialog.dismiss();
	    DialogUtil.showError(activity, activity.getText(R.string.video_error_message));
	    return true;
	}
}
