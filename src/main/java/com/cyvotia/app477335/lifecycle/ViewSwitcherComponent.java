/*
 * Switches the main ViewFlipper between content views and maps module type names to view ids. init
 * succeeds only for an Activity whose layout contains main_content_flipper, and it sets fade
 * animations on that flipper. showView looks the flipper up again if it was missing, finds the
 * child by id, tags it when a tag is given, and displays it.
 */
package com.cyvotia.app477335.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app477335.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcherComponent extends BaseComponent {

    /**
     * album and rss map to real view ids; message and html map to the negative ids that
     * NavigationComponent launches as separate activities.
     */
    private static final Map viewIds;
    static {
        viewIds = new TreeMap();
        viewIds.put("album", R.id.albumview);
        viewIds.put("rss", R.id.feedview);
        viewIds.put("message", -101);
        viewIds.put("html", -100);
    }

    private ViewFlipper flipper;
    private Activity activity;

    @Override
    protected final boolean init(final Context context) {
        // If this not an activity, return false
        boolean success;
        if (context instanceof Activity) {
            activity = (Activity) context;

            // If no flipper is found, return false
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
            if (flipper != null) {
                flipper.setInAnimation(context, android.R.anim.fade_in);
                flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
            success = (flipper != null);
        } else {
            success = false;
        }
        return success;
    }

    public final View showView(final int viewId) {
        return showView(viewId, null);
    }

    public final View showView(final int viewId, final Object... tag) {
        ensureFlipper();

        ensureFlipper();
        View view = flipper.findViewById(viewId);
        // The one-argument showView passes null here, which leaves the view's tag untouched.
        if (tag != null) {
            view.setTag(tag);
        }

        int childIndex = flipper.indexOfChild(view);
        SettingsComponent.getLogger().info("Showing view " + viewId + " at index " + childIndex);
        flipper.setDisplayedChild(childIndex);
        return view;
    }

    public static int idFor(final String moduleType) {
        // A null or unknown type falls back to the feed view, e.g. idFor("video") gives
        // R.id.feedview.
        if (moduleType == null || !viewIds.containsKey(moduleType)) {
            return R.id.feedview;
        }
        return ((Integer) viewIds.get(moduleType)).intValue();
    }

    private void ensureFlipper() {
        if (flipper == null && activity != null) {
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
        }
    }
}
