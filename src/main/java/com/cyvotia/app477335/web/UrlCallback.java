package com.cyvotia.app477335.web;

/**
 * Generic callback interface used in conjunction with UrlOverrideClient
 *
 * @see UrlOverrideClient
 */
public interface UrlCallback {
    /**
     * Callback for handling event
     *
     * @param url the url requested
     */
    public void invoke(String url);
}
