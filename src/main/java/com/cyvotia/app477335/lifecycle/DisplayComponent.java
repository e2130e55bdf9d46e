/*
 * Captures the default display's metrics and the context's resources once at start and hands them
 * out. The metrics are a snapshot, so a later change such as a rotation is not reflected.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayComponent extends BaseComponent {
    private DisplayMetrics metrics;
    private Resources resources;

    protected final boolean init(Context context) {
        metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        resources = context.getResources();
        return true;
    }

    public final DisplayMetrics getDisplayMetrics() {
        return metrics;
    }

    public final Resources getResources() {
        return resources;
    }
}
