/*
 * Runnable that runs an owner step with the context only when w is false, then always runs a
 * second step that is passed the force flag.
 */
package com.flurry.android;

import android.content.Context;

final class af implements Runnable {
    private ah c;
    private Context a;
    private boolean b;

    af(ah owner, Context context, boolean force) {
        this.c = owner;
        this.a = context;
        this.b = force;
    }

    @Override
    public final void run() {
        if (!c.w)
            ah.access$1600(c, a);

        ah.access$1900(c, a, b);
    }
}
