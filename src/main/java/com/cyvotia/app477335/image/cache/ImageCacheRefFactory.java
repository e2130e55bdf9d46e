/*
 * Creates an ImageCacheRef for a URL key, sizing its thumbnail from settings (100 by 100 by
 * default) and linking it to the given cache so it can reach the decoder.
 */
package com.cyvotia.app477335.image.cache;

import com.cyvotia.app477335.cache.CacheReference;
import com.cyvotia.app477335.cache.CacheReferenceFactory;
import com.cyvotia.app477335.config.AppConfig;

public final class ImageCacheRefFactory implements CacheReferenceFactory {

    private ImageCache cache = null;

    public ImageCacheRefFactory(final ImageCache cache) {
        this.cache = cache;
    }

    @Override
    public final CacheReference create(final Comparable key) {
        // Keys must be Strings; any other Comparable fails the cast.
        final String url = (String) key;
        final ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        ref.setThumbnailWidth(AppConfig.getInstance().getInt("image.thumbnail.width", 100));
        ref.setThumbnailHeight(AppConfig.getInstance().getInt("image.thumbnail.height", 100));
        ref.setCache(cache);
        return ref;
    }
}
