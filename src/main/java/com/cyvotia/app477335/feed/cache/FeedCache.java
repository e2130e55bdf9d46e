package com.cyvotia.app477335.feed.cache;

import android.content.Context;

import com.cyvotia.app477335.cache.CacheReference;
import com.cyvotia.app477335.cache.loader.LoadingCache;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.config.AppConfig;
import com.cyvotia.app477335.feed.FeedRepository;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.feed.loader.DefaultFeedLoader;
import com.cyvotia.app477335.util.Storage;

/**
 * The {@link FeedCache} maintains a {@link CacheReference} for each defined
 * {@link Feed} definition. Depending on the TTL and loading, it may load the
 * {@code Feed} from the cache, from local storage, or from remote storage.
 */
public final class FeedCache extends LoadingCache 
		implements FeedRepository {

	/**
	 * Reference to the {@link DefaultFeedLoader} from which {@code Feed}
	 * requests are submitted.
	 */
	private DefaultFeedLoader feedLoader;

	@Override
	public final boolean put(
			final Comparable key, final CacheReference value) {
		// Keys must be Strings and values CacheFeedRefs; other types throw ClassCastException.
		final String url = (String) key;
		((CacheFeedRef) value).setFeedCache(this);
		return super.put(url, value);
	}

	/**
	 * @return the cached Feed loader instance.
	 */
	public final DefaultFeedLoader getFeedLoader() {
		return this.feedLoader;
	}

	/**
	 * @return the Feed indexed by the URL, or {@code null} if there is no
	 *         cache reference for it.
	 * @param url
	 *            the Feed URL index
	 */
	@Override
	public final Feed findFeed(final String url) {
		final CacheFeedRef ref = (CacheFeedRef) super.get(url);
		// Returns null both when there is no reference and when the reference has no feed loaded
		// yet.
		return ref != null ? ref.getFeed() : null;
	}
	
	/**
	 * Loads the entire {@link Feed} from the cache synchronously.
	 * 
	 * @param url
	 *            the URL identity for the feed
	 * @return the loaded feed
	 */
	@Override
	public final Feed loadFeed(final String url) {
		// Loads nothing: it returns only what is already in memory.
		return findFeed(url);		
	}


	/**
	 * @return the Entity in the given Feed.
	 * @param url
	 *            the Feed URL index
	 * @param entryUrl
	 *            the Entry URL index
	 */
	@Override
	public final Entity findEntry(final String url, final String entryUrl) {
		// A feed that is not loaded yet has no entity to give.
		Feed feed = findFeed(url);
		return feed != null ? feed.findByUrl(entryUrl) : null;
	}

	/**
	 * Loads the {@link Feed} identified by the {@code url} from the cache
	 * asynchronously.
	 * 
	 * @param url
	 *            the URL identity for the feed
	 * @param callback
	 *            the {@link ResultListener} that interfaces with the callee
	 */
	@Override
	public final void load(final String url,
			final ResultListener callback) {
		super.load(url, new CacheFeedCallback(this, callback));
	}

	@Override
	public final void configure(final Context context) {
		// The superclass is configured first, so the values set below replace whatever it set.
		super.configure(context);
		super.setDefaultTtl(AppConfig.getInstance().getLong(
				"feed.cache.defaultTTL", -1L));

		// 5242880 bytes is 5 × 1024 × 1024, or 5 MiB. The SD key is used only while storage is
		// mounted.
		final long capacity = Storage.isMounted() ? AppConfig
				.getInstance().getLong("feed.cache.maxSDCapacityBytes",
						5242880L)
				: AppConfig.getInstance().getLong(
						"feed.cache.maxCapacityBytes",
						5242880L);
		super.setMaxCapacityBytes(capacity);

		super.setReapCycle(AppConfig.getInstance().getLong(
				"feed.cache.reapCycle", -1L));
	}

	/**
	 * @return always {@code true}
	 */
	@Override
	protected final boolean isLoadForced() {
		return true;
	}
	
	protected FeedCache() {
		super(null, 0, 0);
	}
}
