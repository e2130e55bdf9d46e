/*
 * Loading cache of images keyed by URL string, with capacity, TTL, byte limit and reap cycle read
 * from AppConfig and defaults given in code. It also holds the BitmapDecoder that each
 * ImageCacheRef uses to fetch images, and links every reference stored through put back to itself.
 */
package com.cyvotia.app477335.image.cache;

import android.content.Context;

import com.cyvotia.app477335.cache.CacheReference;
import com.cyvotia.app477335.cache.loader.LoadingCache;
import com.cyvotia.app477335.config.AppConfig;
import com.cyvotia.app477335.image.decode.BitmapDecoder;
import com.cyvotia.app477335.util.Storage;

public final class ImageCache extends LoadingCache {

	private BitmapDecoder decoder;

	public ImageCache(final Context context) {
		super(context, AppConfig.getInstance().getInt("image.cache.initialCapacity",
				1), AppConfig.getInstance().getInt("image.cache.maxCapacity", 200));
	}

	@Override
	public final void configure(final Context context) {
		super.configure(context);

		setDefaultTtl(AppConfig.getInstance().getLong("image.cache.defaultTTL", 10 * 60 * 1000l));

		// Use the SD card limit when storage is mounted.
		if (Storage.isMounted()) {
			setMaxCapacityBytes(AppConfig.getInstance().getLong(
					"image.cache.maxSDCapacityBytes",
					5 * 1024 * 1024L));
		} else {
			setMaxCapacityBytes(AppConfig.getInstance().getLong(
					"image.cache.maxCapacityBytes",
					5 * 1024 * 1024L));
		}

		setReapCycle(AppConfig.getInstance().getLong("image.cache.reapCycle", 60 * 1000l));
	}

	@Override
	public final boolean put(final Comparable key,
			final CacheReference cacheRef) {
		// Keys must be Strings and references must be ImageCacheRef, or the casts throw
		// ClassCastException; the reference is pointed at this cache so its fetch can reach the
		// decoder.
		final String url = (String) key;
		final ImageCacheRef ref = (ImageCacheRef) cacheRef;
		ref.setCache(this);
		return super.put(url, ref);
	}

	public final BitmapDecoder getDecoder() {
		return decoder;
	}

	public final void setDecoder(final BitmapDecoder decoder) {
		this.decoder = decoder;
	}
}
