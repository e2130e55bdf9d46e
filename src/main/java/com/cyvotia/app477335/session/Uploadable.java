package com.cyvotia.app477335.session;

import java.io.IOException;

/**
 * Implementations do network I/O. Both a false return and an IOException mean the upload failed.
 */
public interface Uploadable {
    /**
     * Invocation of the upload action. Performs network I/O, so it
     * must be invoked independent from the main GUI thread
     *
     * @return true if the upload succeeded
     */
    boolean upload() throws IOException;
}
