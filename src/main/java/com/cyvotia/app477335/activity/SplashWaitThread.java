package com.cyvotia.app477335.activity;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.feed.FeedRepository;
import com.cyvotia.app477335.lifecycle.FeedComponent;

final class SplashWaitThread extends Thread {
	private SplashActivity activity;
	
	private SplashReadyListener listener;
	
	private int timeoutMillis;
	
	public SplashWaitThread(SplashActivity activity, int timeoutMillis, 
			SplashReadyListener listener) {
		this.activity = activity;
		this.timeoutMillis = timeoutMillis;
		this.listener = listener;
	}

	@Override
	public final void run() {
		long now = System.currentTimeMillis();
		// Polls every 100 ms until timeoutMillis has passed since startTime or the splash is
		// ready. An interrupt only cuts one sleep short.
		while (now - activity.startTime < timeoutMillis && !activity.splashReady) {
			try {
				Thread.sleep(100);
				now = System.currentTimeMillis();
			} catch (InterruptedException e) {}			
		}
		
		// On timeout, clears any loaded feed and marks the listener timedOut before goToMain, so a
		// late cached result is ignored.
		if (!activity.splashReady) {
			// Clear feed service and listen for new one to load
			FeedComponent feed = SystemManager.getInstance().getFeeds();
			if (feed != null) {
				FeedRepository repository = feed.getFeedService();
				if (repository != null) {
					repository.clear();
				}
			}
			listener.timedOut = true;
			activity.goToMain();
		}
	}
}
