package com.cyvotia.app477335.dispatch;

import android.os.Message;

import com.cyvotia.app477335.activity.BaseActivity;

/**
 * Simple interface which describes something that can handle a message in the
 * context of an activity.
 *
 */
public interface MessageHandler {

    /**
     * Invoked in response to handling a message.
     *
     * @param activity the activity that encapsulates the ui thread this task is
     *                 being executed by
     * @param message the message to handle
     */
    public void handleMessage(BaseActivity activity, Message message);
}
