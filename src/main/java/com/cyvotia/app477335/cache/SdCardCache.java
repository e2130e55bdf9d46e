/*
 * Builds the path Android/data/<package>/cache/ under external storage when storage is mounted,
 * creating the directory if it is missing. It falls back to CacheDirectoryBase when storage is not
 * mounted or mkdirs fails. The result is kept in cacheDir, so later calls return the same File.
 */
package com.cyvotia.app477335.cache;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.util.Storage;

import java.io.File;

public class SdCardCache extends CacheDirectoryBase {
    /**
     * Protected so that ExternalCacheDir shares it; null means the directory is not resolved yet.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context context) {
        if (cacheDir == null) {
            if (Storage.isMounted()) {
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + context.getPackageName() + "/cache/");
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        SettingsComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        cacheDir = super.getCacheDir(context);
                    }
                }
            } else {
                cacheDir = super.getCacheDir(context);
            }
        }
        return cacheDir;
    }
}
