/*
 * Opens the gallery-or-camera choice dialog (dialog id 2 in MessagePostageActivity.onCreateDialog)
 * when the attachment button is clicked.
 */
package com.cyvotia.app477335.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
    private MessagePostageActivity activity;

    AttachmentClickListener(MessagePostageActivity aActivity) {
        activity = aActivity;
    }

    public final void onClick(View v) {
        activity.showDialog(2);
    }
}
