/*
 * Shows the error view when there is no network connection. It works like FetchErrorHandler but
 * uses a fixed message instead of a result code. It still passes the originating view id and
 * section to the view switcher.
 */
package com.cyvotia.app477335.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.dispatch.MessageHandler;

public final class NoConnectionHandler
    implements MessageHandler
{

    public NoConnectionHandler() {}

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        TextView sliderText = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)baseactivity.findViewById(R.id.error_text);
        // Only the view and section keys are read; no result code is expected.
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        // The same fixed text goes to both the error view and the slider.
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        // The spinner is hidden and the refresh button shown.
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // The view id and section from the message travel with the error view.
        SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
