/*
 * Contract for a cache entry that LoadTask can load: load returns an int code kept through
 * setResult, plus an attempt counter that LoadingCache checks.
 */
package com.cyvotia.app477335.cache.loader;

import android.content.Context;

import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.cache.CacheReference;

public interface LoadableItem extends CacheReference {

    void setResult(int result);

    int load(Context context, ResultListener listener);

    boolean isCached();

    int getResult();

    int getAttempts();

    void incrementAttempts();

}
