/*
 * Runs one LoadRequest as an AsyncTask. The background step calls the item's load, stores the
 * returned code on the item and passes it to onSuccess; the post-execute step then hands the same
 * code to onCached. LoaderThread blocks on get() for each task, so requests run one after another.
 */
package com.cyvotia.app477335.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app477335.error.ErrorReporter;

public final class LoadTask extends AsyncTask {

    /**
     * Written on the background thread in load and read later in onPostExecute.
     */
    private LoadRequest request;

    @Override
    protected final Object doInBackground(Object[] os) {

        return load((LoadRequest[]) os);

    }

    @Override
    protected final void onPostExecute(Object o) {

        Integer result = (Integer) o;

        if (request != null && request.getCallback() != null) {

            // AsyncTask runs this on the main thread, while onSuccess already ran on the
            // background thread; after a cancel AsyncTask calls onCancelled instead, so onCached
            // is not sent.
            request.getCallback().onCached(request.getItem(), result);

        }

    }

    private Integer load(LoadRequest... requests) {

        Integer result = Integer.valueOf(0);

        try {

            request = requests[0];

            result = request.getItem().load(request.getContext(), request.getCallback());

            request.getItem().setResult(result.intValue());

            if (request.getCallback() != null) {

                request.getCallback().onSuccess(request.getItem(), result);

            }

        } catch (Exception e) {

            ErrorReporter.report(e);

            // Any exception ends here, including one thrown by onSuccess; setResult may not have
            // run, yet onCached still receives this code.
            result = Integer.valueOf(268435712);

        }

        return result;

    }

}
