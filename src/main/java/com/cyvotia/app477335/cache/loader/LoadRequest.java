/*
 * Holds, without setters, the item to load, the listener to notify and the Context; LoadingCache
 * builds one per queued load and LoadTask reads it on its worker thread.
 */
package com.cyvotia.app477335.cache.loader;

import android.content.Context;

import com.cyvotia.app477335.callback.ResultListener;

public final class LoadRequest {

    private LoadableItem item;

    private ResultListener callback;

    private Context context;

    public LoadRequest(LoadableItem item, ResultListener callback, Context context) {
        this();
        this.callback = callback;
        this.item = item;
        this.context = context;
    }

    /**
     * Leaves all three fields null; a LoadTask given such a request reports the failure and skips
     * the callback.
     */
    public LoadRequest() {
    }

    public final ResultListener getCallback() {
        return callback;
    }

    public final LoadableItem getItem() {
        return item;
    }

    public final Context getContext() {
        return context;
    }

}
