/*
 * Result callback for image loads: success posts message 10004 to a BaseActivity's handler,
 * failures go to ErrorReporter, and messages and cache hits are ignored.
 */
package com.cyvotia.app477335.image.listener;

import android.content.Context;

import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;

public final class ImageLoadListener implements ResultListener
{
	private Context context;
	
	public ImageLoadListener( Context context ) {
		this.context = context;
	}
	
	@Override
	public final void onSuccess( Object resource, Integer flags ) {
		// Only a BaseActivity context has a handler to notify; any other context makes success a
		// no-op.
		if( context instanceof BaseActivity ) {
			((BaseActivity)context).getHandler().sendEmptyMessage(10004);
		}
	}
	
	@Override
	public final void onMessage( String message ) {
	}
	
	@Override
	public final void onFailure( Exception e, Integer flags ) {
		ErrorReporter.report(e);
	}

	@Override
	public final void onCached(Object obj, Integer flags) {
		//nothing to do here
	}
}
