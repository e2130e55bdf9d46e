/*
 * Routes Android Message objects to handlers keyed by message.what. init builds one feed adapter
 * and one thumbnail adapter, registers a feed-loaded handler and a refresh handler for each, and
 * adds error, toast and no-connection handlers. handle returns true only when a handler exists for
 * the code and has run. Before init, it returns false for every message.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.dispatch.MessageHandler;
import com.cyvotia.app477335.feed.FeedEntryAdapter;
import com.cyvotia.app477335.feed.handler.AdapterRefreshHandler;
import com.cyvotia.app477335.feed.handler.FeedLoadedHandler;
import com.cyvotia.app477335.feed.handler.FetchErrorHandler;
import com.cyvotia.app477335.feed.handler.NoConnectionHandler;
import com.cyvotia.app477335.feed.handler.ToastHandler;
import com.cyvotia.app477335.image.listener.ImageLoadListener;
import com.cyvotia.app477335.album.ThumbnailFeedAdapter;
import com.cyvotia.app477335.album.callback.ContextCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageHandlerComponent extends BaseComponent {
    private Map handlers;

    protected final boolean init(Context context) {
        this.handlers = new TreeMap<Integer, MessageHandler>();

        ImageLoadListener imageLoadListener = new ImageLoadListener(context);
        ContextCallback contextCallback = new ContextCallback(context);

        // Each adapter is shared by its loaded and refresh handlers, so a refresh acts on the same
        // adapter the feed was loaded into.
        FeedEntryAdapter feedEntryAdapter = new FeedEntryAdapter(context, imageLoadListener);
        ThumbnailFeedAdapter thumbnailFeedAdapter = new ThumbnailFeedAdapter(context, contextCallback);

        handlers.put(10001, new FeedLoadedHandler(feedEntryAdapter, R.id.feedview));
        handlers.put(10003, new FeedLoadedHandler(thumbnailFeedAdapter, R.id.albumview));

        handlers.put(10004, new AdapterRefreshHandler(feedEntryAdapter));
        handlers.put(10005, new AdapterRefreshHandler(thumbnailFeedAdapter));

        handlers.put(10006, new FetchErrorHandler());
        handlers.put(10007, new ToastHandler());
        handlers.put(10008, new NoConnectionHandler());

        return true;
    }

    public final boolean handle(BaseActivity activity, Message message) {
        if (this.handlers != null) {
            // message.what autoboxes to an Integer, matching the map's Integer keys; an
            // unregistered code such as 10002 finds nothing and returns false.
            MessageHandler handler = (MessageHandler)this.handlers.get(message.what);
            if (handler != null) {
                handler.handleMessage(activity, message);
                return true;
            }
        }
        return false;
    }
}
