/*
 * File-backed cache entry stored in the storage provider's cache directory under the subclass's
 * file name. save and load wrap FilePersistable's write and read, so any exception is reported and
 * turns into false. Removal deletes that file only when asked.
 */
package com.cyvotia.app477335.cache.store;

import android.content.Context;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.cache.CacheReference;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheReference {

    /**
     * Resolved lazily on the first getFile call and then reused, so later changes to the file name
     * or cache directory do not move it.
     */
    private File file;

    public final File getFile(Context context) {

        if (file == null) {

            File dir = new File(SystemManager.getInstance().getStorage().getCacheProvider().getCacheDir(context)
                    .getAbsolutePath());

            file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());

        }

        return file;

    }

    @Override
    public final long getSize(Context context) {

        long size = 0;

        File file = getFile(context);

        if (file != null && file.exists()) {

            // A missing file counts as size 0.
            size = file.length();

        }

        return size;

    }

    @Override
    public boolean onRemove(Context context, boolean doRemove) {

        if (doRemove) {

            File file = getFile(context);

            if (file != null && file.exists()) {

                SettingsComponent.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");

                // Returns the result of delete; every other path, including a missing file or
                // doRemove false, returns true.
                return file.delete();

            }

        }

        return true;

    }

    @Override
    public boolean release(Context context, boolean deleteFromDisk) {

        // Delegates to onRemove, so a subclass that overrides onRemove also changes release.
        return onRemove(context, deleteFromDisk);

    }

    public abstract String getFileName();

    @Override
    public final boolean save(Context context) {

        boolean status = false;

        try {

            status = writeToFile(context);

        } catch (Exception e) {

            ErrorReporter.report(e);

        }

        return status;

    }

    @Override
    public final boolean load(Context context) {

        boolean status = false;

        try {

            status = readFromFile(context);

        } catch (Exception e) {

            ErrorReporter.report(e);

        }

        return status;

    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {

        // FileOutputStream truncates an existing file, so writeToFile replaces its whole content.
        return new FileOutputStream(getFile(context));

    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {

        return new FileInputStream(getFile(context));

    }

}
