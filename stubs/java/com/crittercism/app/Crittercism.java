// Stand-in for the Crittercism crash-reporting SDK's Crittercism class (not served with this
// init(Context,String,String,String) by any registry): logs what it is given, reports nothing.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Crittercism {

    private Crittercism() {
    }

    public static void init(Context context, String appId, String key, String secret) {
        Log.i("Crittercism", "init appId=" + appId);
    }

    public static void setMetadata(JSONObject metadata) {
        Log.i("Crittercism", "setMetadata " + metadata);
    }
}
