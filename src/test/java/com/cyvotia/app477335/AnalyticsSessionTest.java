/*
 * Checks what the app reports about itself. Each test launches the app through AppTestBase and
 * then polls with idleUntil, because session sends run off the main thread. It watches the
 * backend's recorded session calls, the session files in the app's files directory, the recorded
 * FlurryAgent calls and the log. The device id from giveDeviceId and any setting() change hold for
 * one test only.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app477335.activity.MainActivity;
import com.cyvotia.app477335.activity.SplashActivity;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.image.cache.ImageCacheRef;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each start sends its session to the backend (kept for the next start when refused, not sent when switched
 * off), the Flurry session follows the main screen and carries reported errors, and airplane mode (told to the
 * app by the platform's broadcast) stops image fetches.
 */
public class AnalyticsSessionTest extends AppTestBase {
    /**
     * The device id the telephony shadow hands out. It comes back as the session call's udid and
     * is folded into its k value.
     */
    private static final String DEVICE_ID = "356938035643809";
    /** CacheErrorMessages' NO_CONNECTION. */
    private static final int NO_CONNECTION = 268439824;
    /**
     * Row index in the section drawer of the blog feed used by the airplane test.
     */
    private static final int BLOG = 4;

    @Before
    public void giveDeviceId() {
        Context app = RuntimeEnvironment.getApplication();
        // Set before each test so that the app reads this id at launch rather than the shadow's
        // default.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    @Test
    public void startSendsItsSessionAndDeletesIt() throws Exception {
        int before = backend.getSessionCalls().size();
        launch();
        // Waiting for both conditions makes sure the send finished and its stored file was
        // deleted, not only that the request arrived.
        idleUntil(() -> backend.getSessionCalls().size() > before && storedSessions().length == 0, 10000);
        List<Map<String, String>> calls = backend.getSessionCalls();
        assertEquals(before + 1, calls.size());
        Map<String, String> call = calls.get(before);
        assertEquals(DEVICE_ID, call.get("udid"));
        assertEquals("1", call.get("app"));
        assertEquals("42", call.get("build"));
        // k is the uppercase MD5 hex of the salt string, the udid and the app id, joined in that
        // order.
        assertEquals(md5Upper("SESSION_SALT_PLACEHOLDER" + DEVICE_ID + "1"), call.get("k"));
    }

    @Test
    public void refusedCallKeepsSessionAndNextStartSendsIt() {
        setting("session.url.root", "/analytics/refused");
        ActivityController<MainActivity> first = launchMain();
        // The refused send shows only in the log, so this line is the sign that the session has
        // been queued to a file.
        idleUntil(() -> logged("Session will be queued"), 10000);
        // The main screen is ended before the next launch, and exactly one stored file must remain
        // from the refused send.
        first.pause().stop().destroy();
        assertEquals(1, storedSessions().length);

        // Null removes the setting for the rest of this test; stopApp still restores the value
        // saved by the first call.
        setting("session.url.root", null);
        int before = backend.getSessionCalls().size();
        launch();
        // the stored session and this start's own
        idleUntil(() -> backend.getSessionCalls().size() == before + 2 && storedSessions().length == 0, 10000);
    }

    @Test
    public void sessionsOffSendNothing() {
        setting("session.enabled", "false");
        int before = backend.getSessionCalls().size();
        launch();
        // The log line marks that the session was dropped, so the call count is compared only
        // after the app has had its chance to send.
        idleUntil(() -> logged("Destroying session"), 10000);
        assertEquals(before, backend.getSessionCalls().size());
    }

    /** Crittercism gets its ids; Flurry's session opens and closes with the main screen and carries errors meanwhile. */
    @Test
    public void flurrySessionFollowsMainScreenAndCarriesReportedErrors() {
        ActivityController<MainActivity> main = launchMain();
        assertTrue(ShadowLog.getLogsForTag("Crittercism").stream().anyMatch(l -> l.msg.equals("init appId=sample-crittercism-id")));
        List<String> calls = FlurryAgent.getCalls();
        String event = calls.get(calls.size() - 1);
        // The session start is the second-to-last recorded call and the SESSION event the last, so
        // the event follows the opening.
        assertEquals("onStartSession SAMPLEFLURRYID0000000", calls.get(calls.size() - 2));
        assertTrue(event, event.startsWith("onEvent SESSION {"));
        for (String param : new String[] {"APP_ID=1", "BUILD_ID=42", "USER_ID=demo", "Display name=Sample App", "Revision=1.0"}) {
            assertTrue(event, event.contains(param));
        }

        ErrorReporter.report(new IllegalStateException("disk full"));
        // The report must reach Flurry as an onError carrying message, class and exception text,
        // and must also be logged.
        String error = last();
        assertTrue(error, error.startsWith("onError disk full IllegalStateException java.lang.IllegalStateException: disk full"));
        assertTrue(logged("disk full"));

        main.pause().stop();
        assertEquals("onEndSession", last());
        // After onEndSession a further report adds no Flurry call, so errors reach Flurry only
        // while the session is open.
        ErrorReporter.report(new IllegalStateException("after the session"));
        assertEquals("onEndSession", last());
        main.destroy();
    }

    /** Airplane mode, told by the platform's broadcast, leaves the thumbnails unfetched until it is off again. */
    @Test
    public void airplaneModeStopsImageFetches() {
        Activity main = launch();
        airplaneMode(true);
        ListView sections = main.findViewById(R.id.section_list);
        sections.performItemClick(null, BLOG, BLOG);
        // The cache entry for the first blog image's URL; its result code shows whether the fetch
        // was refused.
        ImageCacheRef image = (ImageCacheRef) SystemManager.getInstance().getImages().getImageCache()
                .get("http://localhost:8642/images/blog-1.png");
        idleUntil(() -> image.getResult() == NO_CONNECTION, 10000);
        ListView list = main.findViewById(R.id.feedview);
        idleUntil(() -> list.getChildCount() == 2, 10000);
        for (int i = 0; i < 2; i++) {
            // While fetches are refused, both feed rows hide their icons.
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.entryIcon).getVisibility());
        }

        airplaneMode(false);
        // The refresh menu item reloads the feed, so its images are fetched again now that the
        // connection is back.
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE, 10000);
        assertEquals(16777217, image.getResult());
    }

    /** Starts the app from its launcher, keeping the main screen's controller so the test can end it as the platform would. */
    private ActivityController<MainActivity> launchMain() {
        Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        return Robolectric.buildActivity(MainActivity.class, nextStarted(splash, 5000)).setup();
    }

    /** As the platform does: the global setting, then its broadcast. */
    private static void airplaneMode(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        // The setting is written before the broadcast so that a receiver reading Settings.Global
        // sees the new value. idle(0) then runs the queued delivery on the main looper.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
        idle(0);
    }

    private static File[] storedSessions() {
        // Stored sessions are files whose names start with session_; an empty array means none are
        // queued.
        return RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
    }

    private static String last() {
        List<String> calls = FlurryAgent.getCalls();
        return calls.get(calls.size() - 1);
    }

    private static boolean logged(String text) {
        // Only the app's own log tag is searched, and entries with a null message are skipped.
        return ShadowLog.getLogsForTag("Kitewave").stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    private static String md5Upper(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // The digest is read as a positive number and zero-padded to 32 hex digits, so a digest
        // starting with a zero byte still gives all 32 characters.
        return String.format("%032x", new BigInteger(1, d)).toUpperCase();
    }
}
