/*
 * Shows a web banner ad in a JavaScript-enabled WebView. createView builds the ad URL from
 * settings, screen width, the device id and the device name, and keeps it in a field. bindListener
 * then loads that URL, so createView must run first on the same factory. Because the URL lives in
 * the factory, each createView call replaces the URL that any later bind loads.
 */
package com.cyvotia.app477335.ads.web;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.ads.AdViewFactory;
import com.cyvotia.app477335.ads.OnLoadedListener;
import com.cyvotia.app477335.ads.webview.WebViewAdClient;
import com.cyvotia.app477335.config.AppConfig;

import java.security.InvalidParameterException;

public final class WebBannerFactory implements AdViewFactory {
	private final Placeholder			lock	= new Placeholder();
	private String	url		= null;

	public WebBannerFactory() {
	}

	@Override
	public final View createView(final Activity activity, final View adContainer) {
		// A null activity is rejected because it is needed both for the content resolver and to
		// build the WebView.
		if (activity == null) {
			throw new InvalidParameterException();
		}

		final AppConfig config = SystemManager.getInstance().getConfig()
				.getSettingsStore();
		final StringBuilder builder = new StringBuilder();
		builder.append(config.getNonEmptyString("ads.adupon.url",
				"http://adproxy.mobi/mproxy/"));
		builder.append("f/");
		builder.append(config.getRawString("ads.adupon.network.id"));
		builder.append("/");
		builder.append(config.getRawString("ads.adupon.site.id"));
		builder.append("/");
		builder.append("0");
		builder.append("/");
		final int width = SystemManager.getInstance().getDisplay()
				.getDisplayMetrics().widthPixels;
		// Screens wider than 300 pixels ask for a 320x50 banner; a screen 300 pixels wide or
		// narrower asks for 300x50.
		if (width > 300) {
			builder.append("w.320");
			builder.append("/");
			builder.append("h.50");
			builder.append("/");
		} else {
			builder.append("w.300");
			builder.append("/");
			builder.append("h.50");
			builder.append("/");
		}
		final String deviceID = Settings.Secure.getString(
				activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		builder.append("d.");
		builder.append(deviceID);
		builder.append("/");
		builder.append("mmn.");
		builder.append(Build.DEVICE);
		builder.append("/");
		url = builder.toString();

		final WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		return webView;
	}

	@Override
	public final void bindListener(final View view,
			final OnLoadedListener listener) {
		final WebView webView = (WebView) view;
		// Without a URL, because createView has not run, nothing loads; with a null listener the
		// page still loads but no client is attached.
		if (webView != null && url != null) {
			if (listener != null) {
				webView.setWebViewClient(new WebViewAdClient(listener,
						webView.getContext()));
			}
			webView.loadUrl(url);
		}
	}
}
