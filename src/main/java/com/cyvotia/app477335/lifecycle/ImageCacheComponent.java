/*
 * Builds the image pipeline at start. Size-capped HTTP and URL downloaders behind a
 * FallbackDownloader feed a BitmapDecoder, which an ImageCache uses. A DirFileCacheStore named
 * image.cache then restores the cache's saved contents. onStop saves the cache back through that
 * store before releasing the downloader, and onPause and onResume pause and resume the cache.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.config.AppConfig;
import com.cyvotia.app477335.cache.store.DirFileCacheStore;
import com.cyvotia.app477335.download.Downloader;
import com.cyvotia.app477335.download.FallbackDownloader;
import com.cyvotia.app477335.download.HttpDownloader;
import com.cyvotia.app477335.download.UrlDownloader;
import com.cyvotia.app477335.image.decode.BitmapDecoder;
import com.cyvotia.app477335.image.cache.ImageCache;
import com.cyvotia.app477335.image.cache.ImageCacheRefFactory;

import java.io.IOException;

public final class ImageCacheComponent extends BaseComponent {
    private Downloader transport;
    private BitmapDecoder imageFetcher;
    private ImageCache imageCache;
    private DirFileCacheStore cacheStore;

    @Override
    protected final boolean init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        // The fallback cap is 5 * 1024 * 1024 = 5,242,880 bytes, the same figure as for feeds but
        // under its own setting.
        long maxLength = AppConfig.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024);
        httpDownloader.setMaxLength(maxLength);
        urlDownloader.setMaxLength(httpDownloader.getMaxLength());
        this.transport = new FallbackDownloader(httpDownloader, urlDownloader);
        this.transport.init(context);
        this.imageFetcher = new BitmapDecoder(this.transport);
        this.imageCache = new ImageCache(context);
        // The decoder, ref factory and attempt limit are all set before configure and init, so
        // they are in place when those two run.
        this.imageCache.setDecoder(this.imageFetcher);
        this.imageCache.setRefFactory(new ImageCacheRefFactory(this.imageCache));
        this.imageCache.setMaxAttempts(AppConfig.getInstance().getInt("image.cache.maxAttempts", 5));
        this.imageCache.configure(context);
        this.imageCache.init(context);

        // Loaded only after imageCache.init, so restored entries go into an initialised cache.
        this.cacheStore = new DirFileCacheStore("image.cache");
        this.cacheStore.load(context, this.imageCache);

        return true;
    }

    protected final void onStop(Context context) throws IOException {
        // Saving comes first, while the cache and downloader are still live.
        this.cacheStore.save(context, this.imageCache);
        if (transport != null) {
            transport.release(context);
        }
        super.onStop(context);
    }

    @Override
    public final void onPause(Context context) {
        if (this.imageCache != null) {
            this.imageCache.pause();
        }
        super.onPause(context);
    }

    @Override
    public final void onResume(Context context) {
        if (this.imageCache != null) {
            this.imageCache.resume();
        }
        super.onResume(context);
    }

    public final ImageCache getImageCache() {
        return imageCache;
    }
}
