/*
 * Base for lifecycle components: start runs the subclass's init at most once until the next stop.
 * The initialized flag stores init's result, so an init that returns false is retried on the next
 * start. stop clears the flag before calling onStop and does nothing if the component never
 * initialised. The lifecycle callbacks default to no-ops, and isEnabled defaults to true.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseComponent implements Component {
    private boolean initialized = false;

    public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException {
        if (!this.initialized) {
            this.initialized = init(context);
        }
    }

    public final void stop(Context context) throws IOException {
        if (this.initialized) {
            this.initialized = false;
            onStop(context);
        }
    }

    public void onCreate(Context context) {
    }

    protected void onStop(Context context) throws IOException {
    }

    public void onDestroy(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public boolean isEnabled() {
        return true;
    }

    protected abstract boolean init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException;
}
