/*
 * Runs the app once, outside the normal tests. It finds the launcher activity of this package
 * through the package manager and builds it. It runs the main looper in real-time steps until the
 * splash screen starts another activity, builds that one and lets it settle for five seconds. It
 * then prints the screen's class and texts by walking the view tree, and draws the decor view into
 * a PNG. GraphicsMode NATIVE is what lets the draw produce real pixels.
 */
package com.cyvotia.app477335;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here: starts the launcher activity found through the manifest, runs the main looper until the app
 * has moved on to its next screen and that screen has settled, prints its visible texts and saves a screenshot
 * (target/screenshot.png). Run by the README's start command, not by the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The query is limited to this package, and the first matching activity is taken.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Activity splash = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class),
                launcher).setup().get();
        Intent next = null;
        // Up to 200 rounds of 50 ms, about ten seconds, for the splash screen to hand over.
        for (int i = 0; i < 200 && next == null; i++) {
            runLooper(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                next).setup().get();
        runLooper(5000);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so setup and the looper run must
        // already have measured and laid out the screen.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        FileOutputStream out = new FileOutputStream("target/screenshot.png");
        // The quality value is ignored for PNG, which is lossless.
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void runLooper(long millis) throws InterruptedException {
        // Each round advances the looper clock 20 ms and sleeps 20 ms, so posted work and
        // background threads keep the same pace.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Prints the shown texts; a list that the screen holds but doesn't show (in a closed drawer) prints its rows. */
    private static void printTexts(View view) {
        // A hidden view prints nothing itself. A hidden adapter view is expanded through its
        // adapter, because its rows may never have been created as children.
        if (!view.isShown()) {
            if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
                Adapter adapter = ((AdapterView<?>) view).getAdapter();
                System.out.println("  (not shown) list of " + adapter.getCount() + ":");
                for (int i = 0; i < adapter.getCount(); i++) {
                    // getView is given no recycled view, so each row is inflated fresh and printed
                    // with the deeper indent.
                    printTexts(adapter.getView(i, null, (AdapterView<?>) view), true);
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
            return;
        }
        printTexts(view, false);
    }

    /**
     * The row flag marks output under a hidden list. Inside a row every descendant prints, shown
     * or not, because those views are not attached to the window.
     */
    private static void printTexts(View view, boolean row) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((row ? "    " : "  ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (row) printTexts(child, true); else printTexts(child);
            }
        }
    }
}
