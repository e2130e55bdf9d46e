/*
 * Base list adapter that renders feed entries as rows and manages each row's thumbnail through the
 * shared image cache. getView creates a row the first time, using subclass hooks to inflate it,
 * find its child views and find its icon, and stores a ViewHolder in the row's tag so later calls
 * can reuse it. Each call then hands the entry to the subclass's bindEntry and resolves the icon.
 * The icon comes from the entry's thumbnail url, or its image url if that is empty. requestedUrls
 * is shared across calls so each missing image is requested from the cache at most once until
 * resetAdapter clears it.
 */
package com.cyvotia.app477335.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.cache.CacheErrorMessages;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.image.cache.ImageCacheRef;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.ui.ViewHolder;
import com.cyvotia.app477335.util.Size;
import com.cyvotia.app477335.util.StringUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class EntryAdapter extends BaseAdapter {
	private String url;
	private List entries;
	private boolean enabled = true;
	private boolean paused = false;
	private Feed feed;
	private LayoutInflater inflater;
	/**
	 * Urls already passed to the image cache's load, kept so a row that scrolls back into view
	 * does not start a second load for the same image.
	 */
	private Set requestedUrls = null;
	private ResultListener listener;
	protected Context context;

	public EntryAdapter(Context aContext, ResultListener msgHandler) {
		this.context = aContext;
		this.inflater = LayoutInflater.from(aContext);
		this.listener = msgHandler;
		this.requestedUrls = new TreeSet();
	}

	public final List getEntries() {
		return entries;
	}

	public final void setEntries(final List entries) {
		this.entries = entries;
	}

	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	public Object getItem(int position) {
		return entries == null ? null : entries.get(position);
	}

	/**
	 * The position doubles as the id, so ids change when the entries list is reordered or
	 * replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Forgets which images were requested, so the next getView for any uncached image issues a
	 * fresh load.
	 */
	public final void resetAdapter() {
		SettingsComponent.getLogger().info("Adapter reset");
		if (requestedUrls != null)
			requestedUrls.clear();
	}
	
	public abstract View inflateView(LayoutInflater inflater);
	public abstract void bindViews(View convertView, ViewHolder viewHolder);
	public abstract void bindEntry(ViewHolder viewHolder, Entity e);
	public abstract ImageView findIconView(View convertView);

	/**
	 * Subclasses must implement findIconView to return a non-null ImageView, because the icon is
	 * hidden right after creation and used on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final Entity entry = (Entity) entries.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflateView(inflater);
			viewHolder = new ViewHolder();
			bindViews(convertView, viewHolder);
			viewHolder.icon = findIconView(convertView);
			// The icon starts hidden and is shown only once a usable cached drawable is found
			// further down.
			viewHolder.icon.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			// A reused row already carries the ViewHolder stored by the branch above.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.entity = entry;

		// A failure while binding text is reported and swallowed, so the icon logic below still
		// runs for the row.
		try {
			bindEntry(viewHolder, entry);
		} catch (Exception e1) {
			ErrorReporter.report(e1);
		}

		boolean hasIcon = false;

    // Use the icon image that is specified in this Feed entry
		String imageUrl = entry.getThumbnailUrl();
		// ...or fall back to the entry's image
		if (StringUtil.isNullText(imageUrl)) {
		  imageUrl = entry.getImageUrl();
		}

		if (!StringUtil.isNullText(imageUrl)) {
			SettingsComponent.getLogger().debug("Feed entry has image [" + imageUrl + "]");
			final ImageCacheRef imageRef = (ImageCacheRef) SystemManager
					.getInstance().getImages().getImageCache().get(imageUrl);
			// The icon counts as available only when the cache has a record with a drawable whose
			// bitmap has not been recycled.
			if (imageRef != null && imageRef.getDrawable() != null) {
				// check if the bitmap is currently recycled.
				if (imageRef.getDrawable().isBitmapRecycled()) {
					// Dropping the url here lets the same call fall through to the request branch
					// below and reload the recycled bitmap.
					this.requestedUrls.remove(imageUrl);
					hasIcon = false;
				} else {
					hasIcon = true;
				}
			} else {
				hasIcon = false;
			}
			if (hasIcon) {
				final Size size = imageRef.getDimensions();
				// Images whose width plus height is under 100 are treated as too small to show;
				// for example 40x50 gives 90 and stays hidden, while 60x50 gives 110 and is shown.
				final int sizeSum = size.width + size.height;
				if (sizeSum < 100) {
					hasIcon = false;
					SettingsComponent.getLogger().debug("image is too small ["
							+ sizeSum + "], ");
				}
			}
			// The icon is cleared first because a reused row may still hold the previous entry's
			// image.
			viewHolder.icon.setImageBitmap(null);
			viewHolder.icon.setVisibility(View.GONE);
			// When there is no usable icon but the cache has a record, a load is issued unless one
			// was already requested. This includes images that were rejected as too small.
			if (hasIcon) {
				viewHolder.icon.setImageDrawable(imageRef.getDrawable());
				viewHolder.icon.setVisibility(View.VISIBLE);
			} else if (imageRef != null
					&& !this.requestedUrls.contains(imageUrl)) {
				SettingsComponent.getLogger().debug(
						"No image for [" + imageUrl + "], last result was ["
								+ CacheErrorMessages.getMessage(imageRef.getResult())
								+ "]. Requesting...");
				// The url is recorded before load is called, so a second getView for this url
				// skips the request even if the load has not finished.
				requestedUrls.add(imageUrl);
				// Pass this one off to the image cache, with a message handler.
				SystemManager.getInstance().getImages().getImageCache().load(imageUrl,
						this.listener);

			} else if (imageRef == null) {
				SettingsComponent.getLogger().warn(
						"No cache record for ["
								+ imageUrl
								+ "].  This should not happen. Check the cache factory for this type.");
			}
		} else {
			SettingsComponent.getLogger().debug("Feed entry has NO image");
			// This record has no icon image
      viewHolder.icon.setImageBitmap(null);
      viewHolder.icon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * The enabled and paused flags are only stored and returned here; subclasses or callers decide
	 * what they mean.
	 */
	public final synchronized boolean isEnabled() {
		return this.enabled;
	}

	protected final synchronized void setEnabled(boolean aState) {
		this.enabled = aState;
	}

	public final synchronized void pause() {
		this.paused = true;
	}

	public final synchronized void resume() {
		this.paused = false;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(final Feed feed) {
		this.feed = feed;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
