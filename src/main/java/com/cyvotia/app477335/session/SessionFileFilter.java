package com.cyvotia.app477335.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    /**
     * A simple filter for session files prefixed with 'session_'
     *
     * @param file a file in the app directory to inspect
     * @return true if the file starts with 'session_'
     */
    @Override
    public final boolean accept(File file) {
        // Directories are skipped even when their name carries the prefix.
        return file.isFile() && file.getName().startsWith("session_");
    }
}
