/*
 * Contract for app modules: start and stop set up and tear down a module, onCreate through onPause
 * are lifecycle callbacks, and isEnabled reports a per-module flag.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Component {
    void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException;

    void stop(Context context) throws IOException;

    void onCreate(Context context);

    void onDestroy(Context context);

    void onResume(Context context);

    void onPause(Context context);

    boolean isEnabled();
}
