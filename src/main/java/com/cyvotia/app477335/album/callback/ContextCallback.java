/*
 * Result listener holding any Context: failures go to the error reporter, and success posts
 * message 10005 only when that context is a BaseActivity.
 */
package com.cyvotia.app477335.album.callback;

import android.content.Context;

import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;

public final class ContextCallback implements ResultListener {

	private Context context;
	
	public ContextCallback(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onFailure(Exception e, Integer status) {
		ErrorReporter.report(e);
	}

	@Override
	public final void onMessage(String message) { }

	@Override
	public final void onCached(Object value, Integer status) { }
	
	@Override
	public final void onSuccess(Object value, Integer status) {
		// For any other Context, such as an application context, success produces no message at
		// all.
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity)context;
			activity.getHandler().sendEmptyMessage(10005);
		}
	}
	
}
