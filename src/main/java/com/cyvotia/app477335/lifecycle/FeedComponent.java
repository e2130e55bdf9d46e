/*
 * Builds the feed-loading stack at start: an HTTP downloader and a URL downloader with one shared
 * size cap, combined in a FallbackDownloader. A FeedLoader uses that downloader together with a
 * FeedParser, and a feedstore repository is created alongside. onStop releases the downloader and
 * leaves the loader and repository in place.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.config.AppConfig;
import com.cyvotia.app477335.download.Downloader;
import com.cyvotia.app477335.download.FallbackDownloader;
import com.cyvotia.app477335.download.HttpDownloader;
import com.cyvotia.app477335.download.UrlDownloader;
import com.cyvotia.app477335.feed.FeedRepository;
import com.cyvotia.app477335.feed.loader.FeedLoader;
import com.cyvotia.app477335.feed.parser.FeedParser;

import java.io.IOException;

public final class FeedComponent extends BaseComponent {
    private Downloader transport;
    private FeedLoader fetcher;
    private FeedRepository feedService;




    protected final boolean init(Context context) {
        HttpDownloader httpDownloader = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        // The fallback value passed is 5 * 1024 * 1024 = 5,242,880 bytes.
        long maxLength = AppConfig.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024);
        httpDownloader.setMaxLength(maxLength);
        // Copied from the HTTP downloader so that both paths use the same limit, whatever
        // setMaxLength stored.
        urlDownloader.setMaxLength(httpDownloader.getMaxLength());
        transport = new FallbackDownloader(httpDownloader, urlDownloader);

        transport.init(context);
        fetcher = new FeedLoader(new FeedParser(), transport);
        // Fully qualified because the imported FeedLoader is the feed.loader class; this one is the
        // feedstore class of the same name.
        feedService = new com.cyvotia.app477335.feedstore.FeedLoader(context);
        return true;
    }


    public final FeedRepository getFeedService() {
        return feedService;
    }

    public final FeedLoader getFetcher() {
        return fetcher;
    }

    protected final void onStop(final Context context) throws IOException {
        if (transport != null) {
            transport.release(context);
        }
        super.onStop(context);
    }
}
