/*
 * Copies a resource into a caller's OutputStream: subclasses supply fetch, which opens the source
 * and reports a status, and download runs a buffered copy loop with progress messages and a size
 * cap. A fetch status that fails the success mask is returned at once; otherwise reading goes on
 * in bufferSize chunks until end of stream, the cap or an IOException. The input stream is closed
 * here, while the output stream is only flushed and stays with the caller.
 */
package com.cyvotia.app477335.download;

import android.content.Context;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.callback.StringListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {

    protected Context context;
    /**
     * A cap of 5 * 1024 * 1024 = 5,242,880 bytes; zero or a negative value turns the check in
     * download off.
     */
    private long maxLength = 5 * 1024 * 1024;
    private int bufferSize = 4 * 1024;
    private final NumberFormat percentFormat = new DecimalFormat("##0");
    /**
     * Whole kilobytes with grouping, e.g. 2,097,152 bytes read gives 2048 and prints as "2,048KB".
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

    public BaseDownloader(Context context) {
        this.context = context;
    }


    @Override
    public abstract DownloadResult fetch(String uri, StringListener progress);

    @Override
    public final int download(String uri, OutputStream stream, StringListener progress) {
        int result = 268435473;
        InputStream inStream = null;
        try {
            DownloadResult dr = fetch(uri, progress);
            // status bits: 0x01000000 marks success, 0x10000000 marks failure
            if ((dr.status & 0x11000000) != 0x01000000) {
                if (progress != null) progress.onMessage(context.getString(R.string.net_error));
                return dr.status;
            }
            inStream = dr.stream;

            int len;
            if (progress != null) progress.onMessage(context.getString(R.string.net_downloading));
            // Set before the loop so that a normal end of stream returns this success status.
            result = 16777217;
            inStream = new BufferedInputStream(inStream, bufferSize);
            byte[] buffer = new byte[bufferSize];
            long sum = 0;
            final long contentLength = dr.length;
            while ((len = inStream.read(buffer, 0, buffer.length)) >= 0) {
                if (len == 0) continue;
                SettingsComponent.getLogger().debug("Read [" + len + "] bytes");
                sum += len;
                if (progress != null) {
                    // Example: 1,024 of 4,096 declared bytes prints 25%, while DownloadResult's
                    // default length of -1 or a zero length falls to the KB form.
                    if (contentLength > 0) {
                        //we know the size so it can be a percentage
                        progress.onMessage(context.getString(R.string.net_downloading) + percentFormat.format((float) sum / contentLength * 100.0F) + "%");
                    } else {
                        //we don't know the file size or it is chunked, so it can be a overall size
                        progress.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(sum / 1024f));
                    }
                }
                // enforce max read size checks
                if (maxLength > 0 && sum > maxLength) {
                    // The chunk that crosses the cap is read but not written, so the stream keeps
                    // everything before it; with full 4,096-byte reads the 1,281st read brings the
                    // sum to 5,246,976 and stops.
                    result = 268439568;
                    break;
                }
                SettingsComponent.getLogger().debug("Writing [" + len + "] bytes");
                stream.write(buffer, 0, len);
            }
            stream.flush();
            return result;
        } catch (IOException e) {
            ErrorReporter.report(e);
            // Read and write failures both end here, after any partial output has already gone to
            // the stream.
            result = 268435473;
        } finally {
            try {
                if (inStream != null) inStream.close();
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }
        return result;
    }

    /** return the maximum length of a downloaded batch before our procedures get aborted */
    public final long getMaxLength() {
        return maxLength;
    }

    /** set the maximum length of a downloaded batch */
    public final void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }
}
