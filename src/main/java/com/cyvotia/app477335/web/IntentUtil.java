package com.cyvotia.app477335.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Simple Util class for Intent things
 *
 */
public final class IntentUtil {
    /**
     * Utility for launching an activity off a url
     *
     * @param context current context
     * @param url link to view
     * @return true if an activity was started
     */
    public static boolean launchUrl(Context context, String url) {
        // Returns false without starting anything when no installed activity can view the url.
        final Intent intent = resolveViewIntent(context, url);
        final boolean launched;
        
        if (intent == null) {
            launched = false;
        } else {
            context.startActivity(intent);
            launched = true;
        }
        
        return launched;
    }

    /**
     * Build a view intent based on the given url link
     *
     * @param context current context for querying
     * @param url the url to make an intent out of
     * @return an intent, if a view activity is available for it, otherwise null
     */
    public static Intent resolveViewIntent(Context context, String url) {
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent();
        
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        
        // resolveActivity returns null when nothing handles ACTION_VIEW for this uri. In that case
        // null is returned instead of an intent that would fail to start.
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
