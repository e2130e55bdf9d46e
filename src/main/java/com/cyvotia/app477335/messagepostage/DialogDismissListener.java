/*
 * Closes an outcome notification when its single button is pressed; dismissing keeps the
 * activity's cached dialog for later reuse.
 */
package com.cyvotia.app477335.messagepostage;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    private MessagePostageActivity activity;

    DialogDismissListener(MessagePostageActivity aActivity) {
        activity = aActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
