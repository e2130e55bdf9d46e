/*
 * Wraps two downloaders and retries a request on the second when the first fails, for both fetch
 * and download; init and release reach both, primary first. The retry's own result is returned as
 * is, with no further fallback.
 */
package com.cyvotia.app477335.download;

import android.content.Context;

import com.cyvotia.app477335.callback.StringListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * downloader decorator that falls back to secondary downloader if I/O exceptions or network errors occur.
 */
public final class FallbackDownloader implements Downloader {

    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(Downloader primary, Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    public int download(String uri, OutputStream stream, StringListener progress) {
        int result;
        try {
            result = primary.download(uri, stream, progress);
        } catch (Exception e) {
            ErrorReporter.report(e);
            // An exception from the primary becomes 268435712, which carries the failure bit and
            // so triggers the fallback below.
            result = 268435712;
        }
        // fall back on failures other than "too large" and "out of memory"
        if ((result & 0x11000000) == 0x10000000 && result != 268439568 && result != 268435472) {
            // 268439568 and 268435472 are what HttpDownloader.fetch sets for an oversized declared
            // length and for OutOfMemoryError, so those come back without a retry.
            SettingsComponent.getLogger().warn("Primary downloader ["+primary.getClass().getSimpleName()+"] failed, falling back to ["+fallback.getClass().getSimpleName()+"]");
            // drop what the primary wrote before it failed
            if (stream instanceof ByteArrayOutputStream) ((ByteArrayOutputStream) stream).reset();
            // Any stream other than a ByteArrayOutputStream keeps the primary's partial bytes
            // ahead of the fallback's output.
            return fallback.download(uri, stream, progress);
        }
        return result;
    }

    public DownloadResult fetch(String uri, StringListener progress) {
        DownloadResult result = new DownloadResult();
        // This default is kept when the primary throws, so the check below sends the request on to
        // the fallback.
        result.status = 268435712;
        try {
            result = primary.fetch(uri, progress);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        if ((result.status & 0x11000000) == 0x10000000 && result.status != 268439568 && result.status != 268435472) {
            SettingsComponent.getLogger().warn("Primary downloader ["+primary.getClass().getSimpleName()+"] failed, falling back to ["+fallback.getClass().getSimpleName()+"]");
            return fallback.fetch(uri, progress);
        }
        return result;
    }

    public void init(Context ctx) {
        primary.init(ctx);
        fallback.init(ctx);
    }

    public void release(Context ctx) {
        primary.release(ctx);
        fallback.release(ctx);
    }

}
