/*
 * Supplies the directory that a cache stores its files in, for a given context.
 */
package com.cyvotia.app477335.cache;

import android.content.Context;

import java.io.File;

public interface CacheProvider {
    File getCacheDir(Context context);
}
