/*
 * Result listener that leaves the launch screen once a cached result arrives. It starts the stored
 * intent, finishes the activity and passes zeros to overridePendingTransition for no animation.
 * Success and message callbacks do nothing, and failures are only reported.
 */
package com.cyvotia.app477335.activity;

import android.content.Intent;

import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;

final class FeedLaunchListener implements ResultListener {
	private FeedLaunchActivity activity;
	
	private Intent intent;
	
	FeedLaunchListener(FeedLaunchActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onSuccess(Object result, Integer code) {}

	@Override
	public final void onCached(Object result, Integer code) {
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onMessage(String message) {}
	
	@Override
	public final void onFailure(Exception exception, Integer code) {
		ErrorReporter.report(exception);
	}
}
