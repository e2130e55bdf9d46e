/*
 * Checks start-up: where the splash hands over, how long it stays while preloading the first feed,
 * and which config wins among the host's live copy, the stored copy and the bundled asset. Tests
 * rewrite the config text with storeLiveConfig and the timings with setting, then read the result
 * from the next started intent or the main screen's title. backend is shared with the base class,
 * so the test that stops it must put a new server on the same port and folder.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app477335.activity.MainActivity;
import com.cyvotia.app477335.activity.SplashActivity;
import com.cyvotia.app477335.login.LoginActivity;
import com.cyvotia.backend.BackendServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Start-up. The splash hands over to login or main, preloads the first page while it shows, and the
 * config comes from the backend stand-in, the fresh stored copy or the bundled asset.
 */
public class SplashTest extends AppTestBase {
    private static final String NEWS = "http://localhost:8642/feeds/news.rss";

    @Test
    public void loginConfiguredHandsOverToLoginWithLoginUrl() throws Exception {
        storeLiveConfig("\"login\": false", "\"login\": true");
        Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = nextStarted(splash, 5000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login URL is the host plus /login, the path the backend checks logins on.
        assertEquals("http://localhost:8642/login", next.getStringExtra("com.cyvotia.app477335.UiExtra.URL"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashPreloadsMainFeedThenOpensMainOnceLoaded() throws Exception {
        storeLiveConfig("\"splash_url\": \"\"", "\"splash_url\": \"splash\"");
        // Minimum 800 and maximum 20000; the check below requires leaving before 15000, so only a
        // finished preload can end the splash.
        setting("splash.min.ms", "800");
        setting("splash.max.ms", "20000");
        // first the feed comes from the host, then (a second start) from the local store
        for (int run = 0; run < 2; run++) {
            long begin = System.currentTimeMillis();
            Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
            Intent next = nextStarted(splash, 15000);
            long shown = System.currentTimeMillis() - begin;
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // moved on by the loaded feed, not by the maximum, and not before the minimum
            assertTrue("shown " + shown + " ms", shown >= 800 && shown < 15000);
            assertNotNull(SystemManager.getInstance().getFeeds().getFeedService().findFeed(NEWS));
        }
    }

    @Test
    public void splashMovesOnAtMaximumWhenPreloadFails() throws Exception {
        // Points the feed at a file the backend lacks, so it answers 404 and the preload fails;
        // the splash must then wait out the 1500 maximum.
        storeLiveConfig("\"splash_url\": \"\"", "\"splash_url\": \"splash\"", "feeds/news.rss", "feeds/missing.rss");
        setting("splash.max.ms", "1500");
        long begin = System.currentTimeMillis();
        Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = nextStarted(splash, 10000);
        assertTrue(System.currentTimeMillis() - begin >= 1500);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(SystemManager.getInstance().getFeeds().getFeedService().findFeed("http://localhost:8642/feeds/missing.rss"));
    }

    @Test
    public void staleStoredConfigIsReplacedByLiveConfigFromHost() throws Exception {
        storeLiveConfig("\"Sample App\"", "\"Sample App (stale)\"");
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json");
        // Aged 61 minutes, the stored copy counts as stale and is refetched and rewritten, while
        // the just-written copy in freshStoredConfigIsUsed is kept.
        stored.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L);
        Activity main = launch();
        assertEquals("Sample App (live)", title(main));
        assertTrue(new String(Files.readAllBytes(stored.toPath()), "UTF-8").contains("Sample App (live)"));
    }

    @Test
    public void freshStoredConfigIsUsed() throws Exception {
        storeLiveConfig("\"Sample App\"", "\"Sample App (stored)\"");
        assertEquals("Sample App (stored)", title(launch()));
    }

    @Test
    public void explicitJsonNullReadsAsEmptyText() throws Exception {
        // A JSON null name shows as an empty title, not the text null.
        storeLiveConfig("\"Sample App\"", "null");
        assertEquals("", title(launch()));
    }

    @Test
    public void bundledConfigIsUsedWhenHostIsUnreachable() throws Exception {
        backend.stop();
        try {
            assertEquals("Sample App", title(launch()));
        } finally {
            // A stopped HttpServer cannot be started again, so a new server on the same port and
            // folder takes its place; its message folder starts empty.
            backend = new BackendServer(8642, new File("stubs/backend"));
            backend.start();
        }
        // Nothing is stored when only the bundled asset was used.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").exists());
    }

    @Test
    public void brokenStoredConfigFallsBackToBundledOne() throws Exception {
        // Renaming the modules key breaks the stored copy; the app still reaches MainActivity with
        // the bundled title.
        storeLiveConfig("\"modules\"", "\"no_modules\"");
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("Sample App", title(main));
    }

    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.titletext)).getText().toString();
    }
}
