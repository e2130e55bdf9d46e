/*
 * Loads one feed by URI in the background for a ResultListener. doInBackground first looks for the
 * feed in the local store, with its entries. Only if it is absent and a network is available does
 * it fetch it through the feed package's loader, with a FeedLoadListener that forwards messages
 * and records failures in error. The listener gets onSuccess from the background thread, and
 * onPostExecute then adds onCached or onFailure on the UI thread, chosen by the status code and
 * error.
 */
package com.cyvotia.app477335.feedstore;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.feed.loader.FeedResult;
import com.cyvotia.app477335.util.NetworkUtils;

final class FeedLoadTask extends AsyncTask<String, Void, Integer> {
        
        private Context context;
        private FeedLoader loader;
        
        Exception error;
        ResultListener listener;
        private Feed feed;
        
        FeedLoadTask(FeedLoader loader, Context context, ResultListener listener) {
                this.loader = loader;
                this.listener = listener;
                this.context = context;
        }
        
        @Override
        protected final Integer doInBackground(String... feedUris) {
                // Stays the result when the remote fetch returns no FeedResult; a locally found
                // feed, a missing network or the fetch status replace it.
                int result = 268435457;
                FeedResult feedResult = null;
                try {
                        feed = FeedLoader.fetchFeed(feedUris[0], false);
                        if(feed == null) {
                                if(NetworkUtils.isNetworkAvailable(context)) {
                                        // A forwarding listener is built only when there is a
                                        // caller listener, so FeedLoadListener can always reach
                                        // task.listener.
                                        ResultListener feedListener = listener != null ? new FeedLoadListener(this) : null;
                                        feedResult = com.cyvotia.app477335.feed.FeedLoader.getInstance().fetch(context, feedUris[0], feedListener);
                                        if(feedResult != null)
                                                result = feedResult.getStatus();
                                } else {
                                        // no network connection
                                        result = 268439824;
                                }
                        } else
                                result = 16777216;
                        
                        if(listener != null) {
                                if(feed != null) {
                                        listener.onSuccess(feed, 16777216);
                                } else {
                                        // We didn't have the feed, so hopefully it worked in the mean time
                                        if(feedResult != null) {
                                            feed = feedResult.getFeed();
                                            // When the fetch gave no feed, a null success is
                                            // passed on only if FeedLoadListener recorded no
                                            // failure; otherwise onPostExecute may report the
                                            // error.
                                            if(feed != null) 
                                                listener.onSuccess(feed, 16777216);
                                            else if(error == null)
                                                listener.onSuccess(null, feedResult.getStatus());    
                                        } else
                                                listener.onSuccess(null, result);
                                }
                                
                                
                        }
                        
                } catch(Exception e) {
                        error = e;
                }
                
                return result;
        }
        

        @Override
        protected void onPostExecute(Integer result) {
                // The mask keeps bits 0x10000000 and 0x01000000, and the branch needs only the
                // second. 16777216 (0x01000000) passes, while 268435457 (0x10000001) and 268439824
                // (0x10001110) fail because the first bit is set.
                if((result & 0x11000000) == 16777216) {
                        if(listener != null) {
                                if(feed != null) 
                                        listener.onCached(feed, 16777216);
                                else
                                        listener.onCached(null, 268435457);
                        } 
                
                } else if(error != null && listener != null) {
                        // Reached only for a status that failed the mask test and an error set by
                        // the catch above or by FeedLoadListener.
                        listener.onFailure(error, result);
                }
        }

}
