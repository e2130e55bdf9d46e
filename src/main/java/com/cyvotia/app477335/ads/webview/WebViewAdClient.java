/*
 * Relays the first finished page load of an ad WebView to an OnLoadedListener, and sends every
 * link the page tries to open to an external viewer instead.
 */
package com.cyvotia.app477335.ads.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app477335.ads.OnLoadedListener;

public final class WebViewAdClient extends WebViewClient {

    /**
     * Set by whichever of onPageFinished or onReceivedError runs first, so onLoaded fires at most
     * once and not at all if an error came first.
     */
    private boolean loaded = false;
    private final OnLoadedListener listener;
    private final Context context;

    public WebViewAdClient(OnLoadedListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(i);
        // Returning true stops the WebView from loading the URL itself once the ACTION_VIEW intent
        // has taken it.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!loaded) {
            loaded = true;
            listener.onLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!loaded) {
            loaded = true;
        }
    }

}
