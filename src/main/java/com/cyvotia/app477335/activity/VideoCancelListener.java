/*
 * Dialog cancel handler that finishes the video activity, so cancelling the dialog closes the
 * whole screen.
 */
package com.cyvotia.app477335.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
	private VideoViewActivityNew activity;

	VideoCancelListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
