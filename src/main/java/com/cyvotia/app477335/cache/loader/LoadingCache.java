/*
 * Cache store whose entries are LoadableItems loaded in the background. load looks up the entry
 * and decides from its stored result code and attempt count whether to load again. It then either
 * answers the listener at once or queues a LoadRequest on the TaskQueue that init starts. load
 * must follow init, since it uses the queue without a null check.
 */
package com.cyvotia.app477335.cache.loader;

import android.content.Context;

import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.cache.CacheStore;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

public class LoadingCache extends CacheStore {

    /**
     * Zero or below removes the limit; see the attempt check in load.
     */
    private int maxAttempts = 5;

    private TaskQueue queue;

    public LoadingCache(Context context, int initialCapacity, int maxCapacity) {

        super(context, initialCapacity, maxCapacity);

    }

    @Override
    public void init(Context context) {

        super.init(context);

        queue = new TaskQueue();

        queue.start();

    }

    public final void cancelCurrentLoad( ) {

        if (queue != null) {

            queue.cancelTask();

        }

    }

    public final void load(Comparable id, ResultListener callback) {

        // An unknown id gets both callbacks with 268435457 and nothing is queued; the listener
        // must be non-null on every path.
        LoadableItem item = (LoadableItem) super.get(id);

        if (item != null) {

            int result = item.getResult();

            // When isLoadForced returns true, the checks below are skipped and a load is
            // always attempted.
            boolean shouldLoad = isLoadForced();

            if (!shouldLoad) {

                // previous load succeeded
                shouldLoad = (item.getResult() & 0x11000000) == 16777216;

                if (!shouldLoad) {

                    // Attempts are counted after this check. With the default 5, an item whose
                    // result keeps failing the mask test gets at most six queued loads, at counts
                    // 0 through 5, and is refused from count 6.
                    if (maxAttempts <= 0 || item.getAttempts() <= maxAttempts) {

                        shouldLoad = true;

                    } else {

                        SettingsComponent.getLogger().info("Max attempts for [" + id + "] of [" + maxAttempts + "] exceeded");

                    }

                }

            }

            if (shouldLoad) {

                // An item already cached gets 16777232 through both callbacks, with no queued load
                // and no attempt counted.
                if (item.isCached()) {

                    callback.onSuccess(item, Integer.valueOf(16777232));

                    callback.onCached(item, 16777232);

                } else {

                    item.incrementAttempts();

                    // The worker exits once running is false; restarting first keeps the request
                    // from sitting in a queue that nothing drains.
                    if (queue.isDead()) {

                        SettingsComponent.getLogger().warn("CacheableLoadDataTaskQueue is dead!  Restarting");

                        queue.start();

                    }

                    queue.enqueue(new LoadRequest(item, callback, this.context));

                }

            } else {

                callback.onSuccess(item, Integer.valueOf(result));

                callback.onCached(item, result);

            }

        } else {

            callback.onSuccess(null, Integer.valueOf(268435457));

            callback.onCached(null, 268435457);

        }

    }

    protected boolean isLoadForced() {

        return false;

    }

    public final void setMaxAttempts(int maxAttempts) {

        this.maxAttempts = maxAttempts;

    }

}
