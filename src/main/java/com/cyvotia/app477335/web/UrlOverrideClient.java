package com.cyvotia.app477335.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Extension of WebViewClient that routes shouldOverrideUrlLoading() to proper
 * audio/video/map/other handlers
 *
 */
public final class UrlOverrideClient extends WebViewClient {
    private UrlCallback onMapUrl, onAudioUrl, onVideoUrl, onOtherUrl;

    /**
     * Create a client that routes urls to the given callbacks
     *
     * @param onAudioUrl  callback for playaudio url
     * @param onVideoUrl  callback for playvideo url
     * @param onMapUrl    callback for showmap url
     * @param onOtherUrl  callback for any other url
     */
    public UrlOverrideClient(UrlCallback onAudioUrl, UrlCallback onVideoUrl, 
    		UrlCallback onMapUrl, UrlCallback onOtherUrl) {
        
    	this.onAudioUrl = onAudioUrl;
        this.onVideoUrl = onVideoUrl;
        this.onMapUrl = onMapUrl;
        this.onOtherUrl = onOtherUrl;
    }

    /**
     * Notify the host application that the current page would like to 
     * continue loading the specified url.
     *
     * @param view WebView loading the given URL
     * @param url url being loaded
     * 
     * @return  always true, the url is handed to one of the callbacks
     * 
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        final String cleansedUrl = url.toLowerCase().trim();
        if (cleansedUrl.startsWith("playaudio://")) {
            onAudioUrl.invoke(url);
        } else if (cleansedUrl.startsWith("playvideo://")) {
            onVideoUrl.invoke(url);
        } else if (cleansedUrl.startsWith("showmap://")) {
            onMapUrl.invoke(url);
        } else {
            onOtherUrl.invoke(url);
        }
        // Returning true means the WebView never loads any url itself. Ordinary links reach
        // onOtherUrl and load only if that callback loads them.
        return true;
    }
}
