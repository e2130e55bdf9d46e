/*
 * Builds a script-enabled WebView for an ad slot, then loads the bundled ad tag page into it,
 * attaching a WebViewAdClient when the caller wants a loaded callback.
 */
package com.cyvotia.app477335.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app477335.ads.AdViewFactory;
import com.cyvotia.app477335.ads.OnLoadedListener;

import java.security.InvalidParameterException;

/**
 * ad view factory backed by a webview that loads the bundled ad tag page.
 */
public final class WebViewAdFactory implements AdViewFactory {

    public View createView(Activity activity, View adContainer) {
        if (activity == null) throw new InvalidParameterException();

        WebView webview = new WebView(activity);
        webview.getSettings().setJavaScriptEnabled(true);
        return webview;
    }

    @Override
    public void bindListener(View view, OnLoadedListener listener) {
        // A null view casts to null and is rejected by the next check; a view that is not a
        // WebView fails here with ClassCastException.
        WebView webview = (WebView) view;
        if (webview == null) throw new InvalidParameterException();
        if (listener != null) {
            // The client is installed before loadUrl so the first onPageFinished reaches it;
            // without a listener the WebView keeps its default link handling.
            webview.setWebViewClient(new WebViewAdClient(listener, webview.getContext()));
        }
        webview.loadUrl("file:///android_asset/custom_ad_tag.html");
    }

}
