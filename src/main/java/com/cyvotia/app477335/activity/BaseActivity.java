package com.cyvotia.app477335.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

/**
 * Each activity gets its own Handler, created with the activity and kept for its lifetime.
 */
public class BaseActivity extends Activity {

    private Handler handler = new ActivityMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView. Subclasses call super.onCreate
        // first, which keeps that order.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
    }

    /**
     * Clients should override this method to receive messages
     * @param msg
     */
    protected void handleMessage(Message msg) {
        // Do nothing , override in clients
    }

    public final Handler getHandler() {
        return handler;
    }

}
