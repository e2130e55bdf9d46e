/*
 * Contract for finding, loading and clearing feeds and their entries by url, with asynchronous
 * loads reporting through a ResultListener.
 */
package com.cyvotia.app477335.feed;

import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.Feed;

public interface FeedRepository {

	public Feed loadFeed(String url);

	public Feed findFeed(String url);

	public void load(String url, ResultListener msgHandler);

	public Entity findEntry(final String url, final String entryUrl);

	public void clear();

}
