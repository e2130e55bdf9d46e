// Stand-in for the Flurry analytics SDK's FlurryAgent (not served by any registry): logs each call
// and keeps the last few in one list, so tests can see what reached it. Sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final List<String> calls = new ArrayList<String>();

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        record("onStartSession " + apiKey);
    }

    public static void onEvent(String eventId, Map parameters) {
        record("onEvent " + eventId + " " + parameters);
    }

    public static void onError(String errorId, String message, String errorClass) {
        record("onError " + errorId + " " + errorClass + " " + message);
    }

    public static void onEndSession(Context context) {
        record("onEndSession");
    }

    /** The last calls (at most 20), oldest first, e.g. "onEvent SESSION {APP_ID=1, ...}". */
    public static synchronized List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    private static synchronized void record(String call) {
        Log.i("FlurryAgent", call);
        calls.add(call);
        if (calls.size() > 20) {
            calls.remove(0);
        }
    }
}
