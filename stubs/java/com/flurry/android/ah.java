// Stand-in for the Flurry SDK's obfuscated internal agent ah, with only the members the tasks ad
// and af in this package use. Nothing in the app creates one; its methods only log.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

final class ah {
    /** Delay in ms before ad is posted again. */
    static long k = 10000;
    /** Whether ad also flushes aa after each run. */
    static boolean q;

    /** The handler ad re-posts itself on. */
    Handler s;
    /** Whether the agent has already started; af starts it only when it has not. */
    boolean w;
    final Sender aa = new Sender();

    void g() {
        Log.d("FlurryAgent", "ah.g");
    }

    void i() {
        Log.d("FlurryAgent", "ah.i");
    }

    static void access$1600(ah agent, Context context) {
        Log.d("FlurryAgent", "ah.start");
        agent.w = true;
    }

    static void access$1900(ah agent, Context context, boolean force) {
        Log.d("FlurryAgent", "ah.send force=" + force);
    }

    /** What ad flushes after a run. */
    static final class Sender {
        void c() {
            Log.d("FlurryAgent", "ah.aa.c");
        }
    }
}
