package com.cyvotia.app477335.feed.cache;

import android.content.Context;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.cache.remote.RemoteCachePersistable;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.feed.loader.FeedResult;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Holds the parsed feed for one URL. The feed is read only from the stored file or from a fetch;
 * this class never writes that file.
 */
public class CacheFeedRef extends RemoteCachePersistable {

	/**
	 * The {@link Feed} of this {@link CacheFeedRef}.
	 */
	private Feed feed;

	/**
	 * The {@link FeedCache} this {@link CacheFeedRef} belongs to.
	 */
	private FeedCache feedCache;

	/**
	 * Returns the {@link Feed} of this {@link CacheFeedRef}. The {@code Feed}
	 * is set when it is read from the local file or fetched.
	 * 
	 * @return the {@code Feed}
	 */
	public final Feed getFeed() {
		return this.feed;
	}

	/**
	 * Returns whether the {@link Feed} of this reference is loaded.
	 * 
	 * @return {@code true} if the {@code Feed} is loaded; {@code false}
	 *         otherwise
	 */
	@Override
	public final boolean isCached() {
		// A feed that parsed but has no entries still counts as cached here, even though
		// checkStatus reports it like a missing file.
		return this.feed != null;
	}

	/**
	 * Clears the existing reference to the loaded {@code Feed}.
	 * 
	 * @param context
	 *            the {@link Context}
	 * @param deleteFile
	 *            passed on to the superclass
	 */
	@Override
	public final boolean reset(final Context context, final boolean deleteFile) {
		// Cleared before the superclass reset, so isCached is already false whatever the reset
		// returns.
		this.feed = null;
		return super.reset(context, deleteFile);
	}

	/**
	 * Nothing needs to be written here.
	 * 
	 * @return always {@code true}
	 */
	@Override
	public final boolean writeToFile(final Context context) {
		return true;
	}

	/**
	 * Checks the status of the locally stored {@link Feed} representation.
	 * 
	 * @return the cache status
	 */
	@Override
	protected final int checkStatus(final Context context) {
		// This status is returned unchanged when the file does not exist.
		int status = 268435457;

		final File file = this.getFile(context);
		SettingsComponent.getLogger().info(
				"Loading feed from [" + file.getAbsolutePath() + "]");

		if (file.exists()) {
			InputStream feedStream = null;
			try {
				feedStream = new FileInputStream(file);
				// Assigned before the entry checks, so an empty or stale feed stays loaded. If
				// parsing throws, the previous feed is kept.
				this.feed = this.feedCache.getFeedLoader().getFeedParser().parse(
						this.url, feedStream);

				// A null feed, null entries and zero entries are all treated the same as a missing
				// file.
				if (this.feed == null || this.feed.getEntries() == null
						|| this.feed.getEntries().size() <= 0) {
					status = 268435457;
				} else {
					status = 16777233;

					final long maxAge = SystemManager.getInstance()
							.getConfig().getSettingsStore().getLong(
									"feed.max.life", -1L);
					// Zero or the default -1 turns off the age check. Both times are in
					// milliseconds: with maxAge 3600000 and a file last changed 7200000 ms ago,
					// the status becomes 256.
					if (maxAge > 0) {
						final long lastModified = file.lastModified();
						final long now = System.currentTimeMillis();
						// The stored file is too old and has to be retrieved again
						if ((now - lastModified) > maxAge) {
							status = 256;
						}
					}
				}
			} catch (final FileNotFoundException e) {
				ErrorReporter.report(e);
				status = 268435457;
			} catch (final SAXException e) {
				ErrorReporter.report(e);
				status = 268435729;
			} catch (final DOMException e) {
				ErrorReporter.report(e);
				status = 268435729;
			} catch (final ParserConfigurationException e) {
				ErrorReporter.report(e);
				status = 268439569;
			} catch (final IOException e) {
				ErrorReporter.report(e);
				status = 268435473;
			} catch (final Exception e) {
				ErrorReporter.report(e);
				status = 268435712;
			} finally {
				// Closed even when parsing throws, so the stream is not left open.
				if (feedStream != null) {
					try {
						feedStream.close();
					} catch (final IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
		} else {
			SettingsComponent.getLogger().info(
					"File [" + file.getAbsolutePath()
							+ "] does not exist");
		}

		return status;
	}

	/**
	 * Requests the {@link Feed} from the feed loader of the {@link FeedCache}.
	 * 
	 * @return the cache status
	 */
	@Override
	protected final int fetch(final Context context,
			final ResultListener callback) {
		int status;

		if (this.feedCache.getFeedLoader() != null) {
			// load must return a FeedResult, or this cast throws.
			final FeedResult result = (FeedResult) this.feedCache
					.getFeedLoader().fetch(this, callback);

			// This status is kept only when the result carries no feed; in that case any earlier
			// feed stays in place.
			status = result.getStatus();
			if (result.getFeed() != null) {
				// Keep the returned feed; its status depends on whether it has entries
				this.feed = result.getFeed();
				status = (this.feed != null && this.feed.getEntries() != null && this.feed
						.getEntries().size() > 0) ? 16777217
						: 268435729;
			}
		} else {
			// Without a feed loader the callback is never passed on.
			status = 268435713;
		}

		return status;
	}

	/**
	 * Specifies the {@link FeedCache} to which this cache reference corresponds
	 * to.
	 * 
	 * @param feedCache
	 *            the {@code FeedCache}
	 */
	protected final void setFeedCache(final FeedCache feedCache) {
		// Must be set before checkStatus or fetch run, since both go through this cache's feed
		// loader.
		this.feedCache = feedCache;
	}
}
