package com.cyvotia.app477335.lifecycle;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app477335.cache.CacheProvider;
import com.cyvotia.app477335.cache.ExternalCacheDir;
import com.cyvotia.app477335.cache.SdCardCache;

public final class SdkComponent extends BaseComponent {
    private CacheProvider cacheProvider = null;

    /**
     * API levels above 7 get ExternalCacheDir and older ones SdCardCache. onStop clears the
     * provider, so getCacheProvider returns null until the next start.
     */
    protected final boolean init(Context context) {
        if (cacheProvider == null) {
            if (Build.VERSION.SDK_INT > 7) {
                this.cacheProvider = new ExternalCacheDir();
            } else {
                this.cacheProvider = new SdCardCache();
            }
        }
        return true;
    }

    protected final void onStop(Context context) {
        this.cacheProvider = null;
    }

    public final CacheProvider getCacheProvider() {
        return cacheProvider;
    }
}
