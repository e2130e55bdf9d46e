/*
 * Opens a URI through java.net.URLConnection with fixed timeouts and hands its input stream to
 * BaseDownloader's copy loop. It needs no setup, so init and release do nothing. Length stays at
 * -1, so download reports progress in KB and applies the size cap only to the bytes it reads.
 */
package com.cyvotia.app477335.download;

import android.content.Context;

import com.cyvotia.app477335.callback.StringListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * downloader that uses an underlying URL object to accomplish the download.
 */
public final class UrlDownloader extends BaseDownloader {

    /**
     * Connect and read timeouts in milliseconds, 20 seconds each, with no setter.
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    public UrlDownloader(Context context) {
        super(context);
    }

    public void init(Context context) {
    }

    public void release(Context context) {
    }

    public DownloadResult fetch(String uri, StringListener progress) {
        final DownloadResult result = new DownloadResult();
        try {
            SettingsComponent.getLogger().info("Opening URL [" + uri + "]");
            // For http URLs, a 404 is thrown from getInputStream as FileNotFoundException and mapped
            // below.
            final URLConnection connection = new URL(uri).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // getInputStream opens the connection, and the status is set only after it returns, so
            // each failure keeps the status its catch assigns; for http, error responses other
            // than 404 also throw IOException here.
            result.stream = connection.getInputStream();
            result.status = 16777217;
        } catch (MalformedURLException e) {
            ErrorReporter.logWarning("Invalid URL " + uri, e);
            result.status = 268439553;
        }  catch (ConnectTimeoutException e) {
            ErrorReporter.logWarning("Connection timeout " + uri, e);
            result.status = 268439552;
        } catch (FileNotFoundException e) {
            ErrorReporter.logWarning("Resource not found " + uri, e);
            result.status = 268435457;
        } catch (IOException e) {
            ErrorReporter.logWarning("Connection failure " + uri, e);
            // 268435473 is also the status BaseDownloader.download returns when its copy fails.
            result.status = 268435473;
        }
        return result;
    }

}
