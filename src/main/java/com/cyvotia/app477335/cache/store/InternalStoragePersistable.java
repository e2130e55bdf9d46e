/*
 * Keeps the FilePersistable file in the app's private files area under a fixed name given at
 * construction, through Context.openFileOutput and openFileInput.
 */
package com.cyvotia.app477335.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

    private String fileName;

    public InternalStoragePersistable(String fileName) {

        this.fileName = fileName;

    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {

        // Mode 0 is private and replaces any existing content.
        return context.openFileOutput(fileName, 0);

    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {

        return context.openFileInput(fileName);

    }

    public final void deleteFile(Context context) {

        // getFilesDir is where openFileOutput places its files, so this path matches the one
        // written above.
        File file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);

        if (file.exists()) {

            file.delete();

        }

    }

}
