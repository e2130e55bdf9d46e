/*
 * Static helpers for connectivity state, airplane mode, HTTP status checks and building the Apache
 * HttpClient; none keep state between calls.
 */
package com.cyvotia.app477335.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app477335.error.ErrorReporter;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public final class NetworkUtils {

	/**
	 * True when there is an active network and it is connected.
	 */
	public static final boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network, which counts as
		// unavailable, as does a network that is still connecting.
		return info != null && info.isConnected();
	}

	/**
	 * The setting moved from Settings.System to Settings.Global in API 17.
	 */
	public static final boolean isAirplaneModeOn(Context context) {
		if (Build.VERSION.SDK_INT >= 17) {
			// The default of 0 makes a missing setting read as off.
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True for any 2xx HTTP status.
	 */
	public static final boolean isSuccessStatus(int statusCode) {
		// For example, 204 is a success; 304 and 404 are not.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * The client for login and message posting: HTTP/1.1, plain sockets on 80 and TlsSocketFactory
	 * on 443, one thread-safe connection manager. Falls back to a default client if the TLS
	 * factory cannot be built.
	 */
	public static final HttpClient createHttpClient() {
		try {
			HttpParams params = new BasicHttpParams();
			params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", new TlsSocketFactory(null), 443));
			// The thread-safe connection manager lets one client serve requests from several
			// threads at once.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
		} catch (Exception e) {
			// Any failure while building, such as in the TLS factory, is reported. The caller
			// still gets a client, built with the library's own default schemes and connection
			// manager.
			ErrorReporter.report(e);
			return new DefaultHttpClient();
		}
	}
}
