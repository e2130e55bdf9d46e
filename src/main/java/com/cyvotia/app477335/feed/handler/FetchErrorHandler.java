/*
 * Shows the error view after a failed fetch. The message's result code is turned into error text,
 * and the section's spinner is swapped for the refresh button. The originating view id and section
 * are then passed to the view switcher along with the error view.
 */
package com.cyvotia.app477335.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.cache.CacheErrorMessages;
import com.cyvotia.app477335.dispatch.MessageHandler;

public final class FetchErrorHandler
    implements MessageHandler
{

    public FetchErrorHandler() {}

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        // Both text views must exist in the activity, or setText throws NullPointerException.
        TextView sliderText = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)baseactivity.findViewById(R.id.error_text);
        // The result code is turned into readable text by CacheErrorMessages, using the activity
        // as context.
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText(CacheErrorMessages.getMessage(baseactivity, result));
        sliderText.setText("Aw Snap!");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        // A retry is offered in place of the spinner.
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // Unlike FeedLoadedHandler, this always switches to the error view, whatever the view id's
        // sign.
        SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
