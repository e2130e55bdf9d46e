/*
 * Runnable that calls the owner's g and then i. Unless built as one-shot, it reposts itself,
 * wrapped in s, through a.s after ah.k, and it calls aa.c when ah.q holds.
 */
package com.flurry.android;

import android.content.Context;

final class ad implements Runnable {
    final ah a;
    private boolean b;
    private Context c;

    ad(ah owner, boolean oneShot, Context context) {
        this.a = owner;
        this.b = oneShot;
        this.c = context;
    }

    @Override
    public final void run() {
        a.g();
        a.i();

        if (!b)
            a.s.postDelayed(new s(this), ah.k);

        if (ah.q)
            a.aa.c();
    }
}
