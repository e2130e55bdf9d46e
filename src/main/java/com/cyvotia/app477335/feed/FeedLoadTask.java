/*
 * AsyncTask that runs FeedLoader.fetchFeed on a background thread and passes the resulting feed
 * and fetch status to the listener's onCached on the UI thread.
 */
package com.cyvotia.app477335.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.feed.loader.FeedResult;

final class FeedLoadTask extends AsyncTask {

	private Context context;
	private FeedLoader loader;
	private ResultListener listener;
	private FeedResult result;

	/**
	 * Runs on a background thread
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast succeeds because FeedLoader.load executes the task with a String array holding
		// only the url.
		String[] paramList = (String[]) params;
		this.result = FeedLoader.fetchFeed(this.context, paramList[0],
				listener);
		return this.result.getFeed();
	}

	public FeedLoadTask(final FeedLoader feedLoader, final Context context,
			final ResultListener listener) {
		this.loader = feedLoader;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final Feed dataFeed = (Feed) result;
		if (this.listener != null) {
			// The status comes from the FeedResult saved by doInBackground, which AsyncTask runs
			// before this method.
			this.listener.onCached(dataFeed, this.result.getStatus());
		}
	}
}
