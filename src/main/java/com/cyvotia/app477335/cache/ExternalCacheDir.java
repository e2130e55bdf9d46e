/*
 * Resolves the cache directory once and keeps it in the inherited cacheDir field. When storage is
 * mounted, it prefers Context.getExternalCacheDir. It falls back to SdCardCache's path when
 * storage is not mounted, when that call returns null, or when the directory cannot be created.
 */
package com.cyvotia.app477335.cache;

import android.content.Context;

import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.util.Storage;

import java.io.File;

public final class ExternalCacheDir extends SdCardCache {

    @Override
    public final File getCacheDir(Context context) {
        if (cacheDir == null) {
            if (Storage.isMounted()) {
                cacheDir = context.getExternalCacheDir();
                if (cacheDir != null && !cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        SettingsComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        // Cleared, or SdCardCache would return this same directory.
                        cacheDir = null;
                        cacheDir = super.getCacheDir(context);
                    }
                } else if (cacheDir == null) {
                    cacheDir = super.getCacheDir(context);
                }

            } else {
                cacheDir = super.getCacheDir(context);
            }
        }
        return cacheDir;
    }

}
