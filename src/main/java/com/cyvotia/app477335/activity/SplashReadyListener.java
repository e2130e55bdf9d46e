package com.cyvotia.app477335.activity;

import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;

/**
 * Splash load callback. Only a cached result moves the splash on, and only if SplashWaitThread has
 * not already timed out.
 */
final class SplashReadyListener implements ResultListener {
	private SplashActivity activity;
	
	boolean timedOut;

	SplashReadyListener(SplashActivity activity) {
		this.activity = activity;
		timedOut = false;
	}

	@Override
	public final void onSuccess(Object result, Integer code) {
	}

	@Override
	public final void onCached(Object result, Integer code) {
		// SplashWaitThread sets timedOut on timeout, so a late cached result does not trigger a
		// second hand-off.
		if (!timedOut) {
			activity.getHandler().sendEmptyMessage(10001);
		}
	}
	
	@Override
	public final void onMessage(String message) {
	}
	
	@Override
	public final void onFailure(Exception exception, Integer code) {
		ErrorReporter.report(exception);
	}
}
