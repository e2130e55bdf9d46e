/*
 * Callback that a FeedLoadTask passes to the network feed fetch. Messages go on to the task's own
 * listener, and a failure is stored in the task's error field for its final callbacks; success and
 * cached results are ignored, because the task reads the fetch result itself.
 */
package com.cyvotia.app477335.feedstore;

import com.cyvotia.app477335.callback.ResultListener;

final class FeedLoadListener implements ResultListener {

        private FeedLoadTask task;

        FeedLoadListener(FeedLoadTask task) {
                this.task = task;
        }

        @Override
        public final void onSuccess(Object feed, Integer reason) {
                //do nothing
        }

        @Override
        public final void onCached(Object result, Integer status) {
                //do nothing here as well
        }

        @Override
        public final void onMessage(String message) {
            this.task.listener.onMessage(message);
        }

        @Override
        public final void onFailure(Exception e, Integer reason) {
                this.task.error = e;
        }
}
