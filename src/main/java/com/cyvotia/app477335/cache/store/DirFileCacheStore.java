/*
 * FileCacheStore kept in the storage provider's cache directory, the same directory
 * AndroidCachePersistable resolves its per-item files in.
 */
package com.cyvotia.app477335.cache.store;

import android.content.Context;

import com.cyvotia.app477335.SystemManager;

import java.io.File;

public final class DirFileCacheStore extends FileCacheStore {

    public DirFileCacheStore(String fileName) {

        super(fileName);

    }

    @Override
    public final File getDirectory(Context context) {

        return SystemManager.getInstance().getStorage().getCacheProvider().getCacheDir(context);

    }

}
