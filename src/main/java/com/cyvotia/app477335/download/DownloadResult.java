package com.cyvotia.app477335.download;

import java.io.InputStream;

/** provides information about an internet resource */
public final class DownloadResult {
    /**
     * A status of 0 has neither the success nor the failure bit. stream is set only for a success
     * status.
     */
    public int status;
    /**
     * -1 means the length is unknown.
     */
    public long length = -1;
    public InputStream stream;
}
