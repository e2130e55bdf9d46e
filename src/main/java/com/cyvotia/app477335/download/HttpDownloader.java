/*
 * Fetches a URI over HTTP with the Apache client for BaseDownloader's copy loop. init must run
 * before fetch: it builds the protocol and timeout parameters and a pooled connection manager kept
 * in a static field, so all instances share the manager from the latest init, and release shuts
 * that one down. Each fetch makes a client on that manager, applies any system proxy, sends a GET
 * asking for feed formats, and maps the response or exception to a DownloadResult status; only a
 * 200 within the size cap returns an open stream.
 */
package com.cyvotia.app477335.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.callback.StringListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * implementation of {@link Downloader} that uses HttpClient to perform the download.
 */
public final class HttpDownloader extends BaseDownloader {

    private static ThreadSafeClientConnManager connectionManager;
    /**
     * Null until init; fetch hands this same object to each client it creates.
     */
    private HttpParams params;

    public HttpDownloader(Context context) {
        super(context);
    }

    @Override
    public void init(Context ctx) {
        params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        // Both timeouts are in milliseconds, read from the settings store, with a default of 10000.
        final int connectionTimeout = SystemManager.getInstance().getConfig().getSettingsStore().getInt("net.connection.timeout", 10000);
        final int readTimeout = SystemManager.getInstance().getConfig().getSettingsStore().getInt("net.data.timeout", 10000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // The custom "feed" scheme is routed like plain http on port 80.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);


        // The timeouts go on the same params object the manager was built with and that fetch
        // passes to every client.
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
    }

    public void release(Context ctx) {
        // The null check covers a release before any init.
        if (connectionManager != null) {
            connectionManager.shutdown();
        }
    }

    @Override
    public DownloadResult fetch(String uri, StringListener progress) {
        final DownloadResult result = new DownloadResult();
        try {
            // A new client for each call, sharing the pooled connections of the static manager.
            final DefaultHttpClient client = new DefaultHttpClient(connectionManager, params);
            if (!StringUtil.isBlank(Proxy.getDefaultHost())) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                SettingsComponent.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            // HttpGet parses the string as a URI and throws IllegalArgumentException for an
            // invalid one, which none of the catches below handles.
            final HttpGet request = new HttpGet(uri);
            if (progress != null) progress.onMessage(context.getString(R.string.net_connecting));
            SettingsComponent.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + uri + "]");
            request.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
            HttpResponse response = client.execute(request);
            final int statusCode = response.getStatusLine().getStatusCode();
            SettingsComponent.getLogger().debug("Got http response [" + statusCode + "]");
            if (statusCode == HttpStatus.SC_OK) {
                // An unknown length is -1 and passes the cap, leaving download's running total as
                // the only limit; with the 5,242,880-byte default, a declared 6,000,000 bytes
                // gives 268439568 and no stream.
                final long length = response.getEntity().getContentLength();
                if (length > getMaxLength()) {
                    result.status = 268439568;
                } else {
                    result.status = 16777217;
                    result.length = length;
                    result.stream = response.getEntity().getContent();
                }
            } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                // Both this 404 code and the 268435712 for any other status carry the failure bit,
                // so FallbackDownloader retries them.
                result.status = 268435457;
            } else {
                result.status = 268435712;
            }
            // No stream is handed back, so the connection is released here.
            if (result.stream == null) request.abort();
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an IOException, so it needs its own catch.
            result.status = 268435472;
            ErrorReporter.logWarning("Out of memory loading image from " + uri, e);
        } catch (MalformedURLException e) {
            // MalformedURLException, ConnectTimeoutException and FileNotFoundException are all
            // IOExceptions, so they must come before the final IOException catch, which would
            // otherwise take them.
            ErrorReporter.logWarning("Invalid URL " + uri, e);
            result.status = 268439553;
        } catch (ConnectTimeoutException e) {
            ErrorReporter.logWarning("Connection timeout " + uri, e);
            result.status = 268439552;
        } catch (FileNotFoundException e) {
            ErrorReporter.logWarning("Resource not found " + uri, e);
            result.status = 268435457;
        } catch (IOException e) {
            ErrorReporter.logWarning("Connection failure " + uri, e);
            // A read timeout during execute, a SocketTimeoutException, lands here rather than in
            // the connect-timeout case.
            result.status = 268435473;
        }
        return result;
    }
}
