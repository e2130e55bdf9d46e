/*
 * Android Handler bound to the creating thread's looper that passes every message it receives
 * straight to its BaseActivity's handleMessage.
 */
package com.cyvotia.app477335.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler
{
	private BaseActivity activity;

	ActivityMessageHandler(BaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		activity.handleMessage(msg);
	}
}
