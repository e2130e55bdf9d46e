/*
 * Cache provider that returns the context's internal cache directory as it is, with no check of
 * its own that the directory exists or has space.
 */
package com.cyvotia.app477335.cache;

import android.content.Context;

import java.io.File;

/**
 * The app's internal cache directory, the last fallback of the external cache providers.
 */
public class CacheDirectoryBase implements CacheProvider {

    @Override
    public File getCacheDir(Context context) {
        return context.getCacheDir();
    }

}
