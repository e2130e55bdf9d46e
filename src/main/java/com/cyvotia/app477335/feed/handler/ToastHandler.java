/*
 * Stops the refresh spinner and shows the refresh button again. It then reports the message's text
 * value as an error through DialogUtil. Unlike the other error handlers, it leaves the current
 * view as it is.
 */
package com.cyvotia.app477335.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.dispatch.MessageHandler;
import com.cyvotia.app477335.util.DialogUtil;

public final class ToastHandler
        implements MessageHandler
{

    public ToastHandler() {}

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        DialogUtil.showError(baseactivity, message.getData().getString("text"));
    }
}
