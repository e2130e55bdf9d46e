/*
 * Feed repository backed by the local store. The synchronous lookups call the static queries of
 * the same-named class in the feed package and report any exception to ErrorReporter, returning
 * null instead. load runs a FeedLoadTask that checks the store first and then the network. Only
 * one task is kept; a new load or clear cancels the previous one.
 */
package com.cyvotia.app477335.feedstore;

import android.content.Context;

import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.feed.FeedRepository;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.Feed;

import java.sql.SQLException;

public final class FeedLoader implements FeedRepository {
        /**
         * With skipEntries true, only the feed row is loaded and its entries are left unset.
         */
        static Feed fetchFeed(String feedURI, boolean skipEntries) throws SQLException {
                // Fully qualified because the unqualified FeedLoader would refer to this class,
                // which has the same simple name.
                Feed f = com.cyvotia.app477335.feed.FeedLoader.findFeedByUrl(feedURI);
                
                if(f != null && !skipEntries) {
                        f.setEntries(com.cyvotia.app477335.feed.FeedLoader.findEntries(f));
                }
                
                return f;
        }
        
        private FeedLoadTask task;
        private Context context;
        
        public FeedLoader(Context context) {
                this.context = context;
        }
        
        @Override
        public final Feed findFeed(String url) {
                Feed result = null;
                try {
                        result = fetchFeed(url, false);
                } catch(Exception e) {
                        ErrorReporter.report(e);
                }
                
                return result;
        }
        
        
        @Override
        public final Feed loadFeed(String url) {
                Feed result = null;
                try {
                        // Passes skipEntries true, so unlike findFeed the returned feed carries no
                        // entries.
                        result = fetchFeed(url, true);
                } catch(Exception e) {
                        ErrorReporter.report(e);
                }
                
                return result;
        }

        @Override
        public final Entity findEntry(String feedURI, String entryURI) {
                Entity result = null;
                
                try {
                        result = com.cyvotia.app477335.feed.FeedLoader.findEntityByUrl(entryURI);
                } catch (SQLException e) {
                        ErrorReporter.report(e);
                }

                return result;
        }
        

        @Override
        public final void load(String url, ResultListener listener) {
                // The running task is cancelled first, so an earlier listener gets no onCached or
                // onFailure from its onPostExecute.
                if(task != null)
                        clear();
                        
                task = new FeedLoadTask(this, context, listener);
                task.execute(url);
        }

        @Override
        public final void clear() {
                if(task != null) {
                        // cancel(true) may interrupt the worker thread, and AsyncTask then skips
                        // onPostExecute.
                        task.cancel(true);
                        task = null;
                }
        }
}
