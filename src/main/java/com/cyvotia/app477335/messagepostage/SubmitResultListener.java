/*
 * Receives the task's outcome on the UI thread and swaps the progress dialog for a success or
 * failure dialog. On success it also resets the editor, the attachment and its indicator.
 */
package com.cyvotia.app477335.messagepostage;

import android.view.View;

import com.cyvotia.app477335.ProgressListener;

final class SubmitResultListener implements ProgressListener {
    private SubmitClickListener owner;

    SubmitResultListener(SubmitClickListener aClickListener) {
        this.owner = aClickListener;
    }

    public final void onFinished() {
        // removeDialog drops the cached progress dialog instead of only hiding it, so the next
        // showDialog(3) builds a fresh one.
        owner.activity.removeDialog(3);
        owner.activity.showDialog(4);
        // clear stuff
        owner.activity.messageEditor.setText("");
        owner.activity.attachmentFile = null;
        owner.activity.attachmentIndicator.setVisibility(View.GONE);
    }

    public final void onProgress(int newErrorCode) {
        // This is stored before showDialog(5) because onCreateDialog reads errorCode to pick the
        // failure message.
        owner.activity.errorCode = newErrorCode;
        owner.activity.removeDialog(3);
        // Rebuilt so the message follows the new error code
        owner.activity.removeDialog(5);
        owner.activity.showDialog(5);
    }
}
