/*
 * Base for the app's Robolectric tests, run with a paused main looper. startBackend serves
 * stubs/backend on port 8642 for the whole test class. Each test starts activities through start,
 * which records their controllers. stopApp ends those activities newest first, stops the app's
 * database and system manager, waits for session uploads and restores changed settings. Helpers
 * run the looper in real time with idleUntil, follow the intents an activity started, tap feed
 * rows and links, and write a live config copy.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app477335.activity.SplashActivity;
import com.cyvotia.app477335.config.AppConfig;
import com.cyvotia.app477335.feed.FeedEntryAdapter;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * Shared test set-up: the backend stand-in on the port that the app's settings name, the app started from its
 * launcher as the host does it, a looper runner, and a clean stop of the app after each test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static BackendServer backend;
    /**
     * Controllers in start order; stopApp ends them newest first, and recreate looks activities up
     * here.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Each setting this test changed, mapped to its value before the test, or to null when the key
     * was absent. A key is added only on its first change.
     */
    private final Map<String, String> savedSettings = new HashMap<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(8642, new File("stubs/backend"));
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void stopApp() throws Exception {
        // Newest first, so a screen opened from another one ends before the one beneath it.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app itself
            }
        }
        // These singletons outlive the activities, so they are stopped here to keep one test's
        // state out of the next.
        SystemManager.getInstance().getDatabase().stop(RuntimeEnvironment.getApplication());
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
        // a session upload still under way would land in the next test's count of session calls
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The join is limited to 5 s, so a stuck sender delays the run rather than blocking
            // it.
            if (thread.getName().equals("Session Sender")) thread.join(5000);
        }
        for (Map.Entry<String, String> e : savedSettings.entrySet()) {
            // A null saved value means the key was absent before the test, so the key is removed
            // rather than set.
            if (e.getValue() == null) settings().remove(e.getKey()); else settings().setProperty(e.getKey(), e.getValue());
        }
    }

    /** Starts the launcher activity and follows it to the screen it hands over to. */
    protected Activity launch() {
        Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        return follow(splash);
    }

    /** Builds and shows the activity of the next intent that {@code from} started (as the platform would). */
    protected Activity follow(Activity from) {
        // The named class is built with the same intent that was started, so its extras reach the
        // new screen.
        Intent next = nextStarted(from, 5000);
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected Intent nextStarted(Activity from, long timeoutMs) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so the one-element
        // array keeps it from the call that found it.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        // setup takes the activity through create, start, resume and visible.
        return controller.setup().get();
    }

    /** Recreates a started activity as a configuration change (such as a rotation) does; returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : started) {
            // Matched by identity, so only activities built through start can be recreated.
            if (controller.get() == activity) return (T) controller.recreate().get();
        }
        throw new AssertionError("not started by this test");
    }

    /** Taps the row of the feed list whose entry matches, and follows to the entry page it opens. */
    protected Activity openEntry(Activity main, Predicate<Entity> which) {
        ListView list = main.findViewById(R.id.feedview);
        idleUntil(() -> rowOf(list, which) >= 0, 10000);
        // The index is found again after the wait because the lambda does not keep it. The row
        // index also serves as the item id for the click.
        int row = rowOf(list, which);
        list.performItemClick(null, row, row);
        Activity page = follow(main);
        // A short idle lets the entry page run what it posted during setup before the caller
        // inspects it.
        idle(20);
        return page;
    }

    private static int rowOf(ListView list, Predicate<Entity> which) {
        // Until the feed loads, the list may have another adapter or none. That counts as no match
        // and keeps idleUntil polling.
        if (!(list.getAdapter() instanceof FeedEntryAdapter)) return -1;
        List entries = ((FeedEntryAdapter) list.getAdapter()).getEntries();
        for (int i = 0; entries != null && i < entries.size(); i++) {
            if (which.test((Entity) entries.get(i))) return i;
        }
        return -1;
    }

    /** A tap on a link of the entry page, handed to the page's client as WebView does. */
    protected static void tapLink(Activity page, String url) {
        WebView view = page.findViewById(R.id.feed_entry_webview);
        // True means the page's client handled the link itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
    }

    /** Runs the main looper (its clock in step with real time) until the condition holds; fails on timeout. */
    protected static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is tried at least once before any timeout, and the deadline is checked in
        // 20 ms steps.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            idle(20);
        }
    }

    protected static void idle(long millis) {
        // Advances the paused looper's clock and also sleeps the same time, so background threads
        // running in real time keep pace with the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sets an app.conf setting for this test only. */
    protected void setting(String key, String value) {
        // Only the first change records the original value, so repeated calls still restore the
        // value from before the test.
        if (!savedSettings.containsKey(key)) savedSettings.put(key, settings().getProperty(key));
        if (value == null) settings().remove(key); else settings().setProperty(key, value);
    }

    private static Properties settings() {
        try {
            // The config is loaded before the private field is read, so the Properties exist. The
            // object returned is the app's own, so changes take effect at once.
            AppConfig.getInstance().load(RuntimeEnvironment.getApplication());
            Field field = AppConfig.class.getDeclaredField("properties");
            field.setAccessible(true);
            return (Properties) field.get(AppConfig.getInstance());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a live config (the stored copy that the app uses while fresh) made from the bundled one: from, to, ... */
    protected static void storeLiveConfig(String... fromTo) throws Exception {
        String json = new String(Files.readAllBytes(new File("src/main/assets/config.json").toPath()), "UTF-8");
        // Replacements run in order over the whole text, each on the result of the one before.
        // fromTo must therefore have an even length.
        for (int i = 0; i < fromTo.length; i += 2) {
            json = json.replace(fromTo[i], fromTo[i + 1]);
        }
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json"));
        out.write(json.getBytes("UTF-8"));
        out.close();
    }
}
