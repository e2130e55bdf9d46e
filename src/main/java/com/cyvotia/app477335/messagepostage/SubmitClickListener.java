/*
 * Starts a submission by showing progress dialog 3, reading the current text and running a
 * MessageSubmitTask with the activity's URL and attachment. Results come back through a
 * SubmitResultListener, which reaches the activity via this listener's activity field.
 */
package com.cyvotia.app477335.messagepostage;

import android.view.View;

import com.cyvotia.app477335.util.NetworkUtils;

final class SubmitClickListener implements View.OnClickListener {

    final MessagePostageActivity activity;

    SubmitClickListener(MessagePostageActivity anActivity)
    {
        activity = anActivity;
    }

    public final void onClick(View v) {
        SubmitResultListener resultListener = new SubmitResultListener(this);
        activity.showDialog(3);
        String messageText = activity.messageEditor.getText().toString();
        MessageSubmitTask submitTask = new MessageSubmitTask(activity.targetUrl, messageText, activity.attachmentFile, resultListener);
        if(activity.allowUntrustedSsl)
            submitTask.setHttpClient(NetworkUtils.createHttpClient());
        submitTask.execute(new Void[0]);
    }

}
