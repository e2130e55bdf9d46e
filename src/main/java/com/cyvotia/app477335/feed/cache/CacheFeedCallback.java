package com.cyvotia.app477335.feed.cache;

import com.cyvotia.app477335.callback.ResultListener;

/**
 * Callback that links the feed caching operation with the caller's callback
 * mechanism.
 */
final class CacheFeedCallback implements ResultListener {

	/**
	 * The caller's {@link ResultListener}.
	 */
	private ResultListener callback;

	/**
	 * The {@link FeedCache} that created this callback.
	 */
	private FeedCache feedCache;

	/**
	 * Creates a new {@link CacheFeedCallback}.
	 * 
	 * @param feedCache
	 *            the {@code FeedCache} that creates this callback
	 * @param callback
	 *            that caller's callback mechanism.
	 */
	CacheFeedCallback(final FeedCache feedCache,
			final ResultListener callback) {
		this.feedCache = feedCache;
		this.callback = callback;
	}

	/**
	 * @see com.cyvotia.app477335.callback.ResultListener#onSuccess(java.lang.Object,
	 *      java.lang.Integer)
	 */
	@Override
	public final void onSuccess(final Object result,
			final Integer status) {
		// The result must be a CacheFeedRef, or this cast throws. The caller receives the Feed,
		// not the reference.
		final CacheFeedRef ref = (CacheFeedRef) result;
		this.callback.onSuccess(ref.getFeed(), status);
	}

	/**
	 * @see com.cyvotia.app477335.callback.ResultListener#onCached(java.lang.Object,
	 *      java.lang.Integer)
	 */
	@Override
	public final void onCached(final Object result, final Integer status) {
		final CacheFeedRef ref = (CacheFeedRef) result;
		this.callback.onCached(ref.getFeed(), status);
	}

	/**
	 * @see com.cyvotia.app477335.callback.ResultListener#onMessage(java.lang.String)
	 */
	@Override
	public final void onMessage(final String message) {
		// Messages and failures pass through unchanged, because they carry no reference to unwrap.
		this.callback.onMessage(message);
	}

	/**
	 * @see com.cyvotia.app477335.callback.ResultListener#onFailure(java.lang.Exception,
	 *      java.lang.Integer)
	 */
	@Override
	public final void onFailure(final Exception exception,
			final Integer status) {
		this.callback.onFailure(exception, status);
	}
}
