/*
 * Result listener that sends failures to the error reporter and, on success, posts message code
 * 10002 to the owning activity's handler; messages and cached results are ignored.
 */
package com.cyvotia.app477335.album.callback;

import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;

public final class ActivityCallback implements ResultListener {

	private BaseActivity activity;
	
	public ActivityCallback(BaseActivity activity) {
		this.activity = activity;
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
		// Only the message code is sent; the result value and status are not passed on.
		activity.getHandler().sendEmptyMessage(10002);
	}
	
}
