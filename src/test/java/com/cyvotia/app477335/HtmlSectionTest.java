/*
 * Drives the app from the main screen's section drawer into the html section's tab screen. It
 * checks that screen's title, embedded page, section list, result handling and ad bar. Each test
 * launches the main screen, taps the fourth drawer row and follows the activity that tap started.
 * Tests about the reply capture the intent the main screen started for a result, then pass the
 * html screen's result code and intent back to the main screen with receiveResult. Ad tests
 * rewrite the stored live config's ad_type, which must happen before launch.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app477335.phonegap.PhoneGapActivity;
import com.cyvotia.app477335.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app477335.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The html section's screen (PhoneGapTabActivity with the bundled page), opened from the section drawer. */
public class HtmlSectionTest extends AppTestBase {
    /**
     * Zero-based row of the drawer that holds "About"; LaunchTest's order News, Photos, Write us,
     * About puts it at index 3.
     */
    private static final int ABOUT = 3;

    @Test
    public void htmlSectionShowsTitleAndBundledPage() {
        Activity main = launch();
        Activity html = openAbout(main);
        assertEquals(PhoneGapTabActivity.class, html.getClass());
        assertEquals("About", ((TextView) html.findViewById(R.id.slider_text)).getText().toString());
        TabHost tabs = ((TabActivity) html).getTabHost();
        assertEquals("PhoneGapActivityGroup", tabs.getCurrentTabTag());
        // The current tab's content is an intent naming PhoneGapActivityGroup, and its extras are
        // what the group passes to its child, so they are reused below.
        Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
        // Robolectric cannot launch activities embedded through LocalActivityManager: start the group's child as it does,
        // with the extras it forwards.
        Activity child = start(PhoneGapActivity.class, new Intent(html, PhoneGapActivity.class).putExtras(tab.getExtras()));
        // The WebView is found by type, depth-first through the child's whole view tree, since no
        // id is used for it.
        WebView page = find(child.getWindow().getDecorView(), WebView.class);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
        // The html screen has its own section list with all six sections.
        assertEquals(6, ((ListView) html.findViewById(R.id.section_list)).getAdapter().getCount());
        // With the default config's empty ad_type, the ad bar stays hidden.
        assertEquals(View.GONE, html.findViewById(R.id.ad_marker).getVisibility());
    }

    @Test
    public void pickInHtmlSectionListOpensThatSectionOnMainScreen() {
        Activity main = launch();
        MainScreenTest.showing(main, R.id.feedview, 3, "News");
        // Visiting Photos first gives the main screen a history, so the later Back can show
        // whether picking row 0 was added as a new step.
        tapSection(main, 1);
        MainScreenTest.showing(main, R.id.albumview, 3, "Photos");
        Activity html = openAbout(main);
        Intent request = startedFor(main);

        // The first row: its pick must not read as Back (RESULT_CANCELED is 0).
        ListView sections = html.findViewById(R.id.section_list);
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        assertTrue(html.isFinishing());
        // After delivery the main screen shows News, and the following Back returns to Photos, so
        // the pick was pushed onto the history and not treated as a cancel.
        deliverResult(main, request, html);
        MainScreenTest.showing(main, R.id.feedview, 3, "News");
        main.onBackPressed();
        MainScreenTest.showing(main, R.id.albumview, 3, "Photos");
    }

    @Test
    public void backClosesHtmlScreenWithoutOpeningASection() {
        Activity main = launch();
        MainScreenTest.showing(main, R.id.feedview, 3, "News");
        Activity html = openAbout(main);
        Intent request = startedFor(main);

        html.onBackPressed();
        assertTrue(html.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(html).getResultCode());
        deliverResult(main, request, html);
        // Lets 300 ms of posted work run, so a progress indicator or section load started by the
        // cancelled result would show in the checks below.
        idle(300);
        assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());
        MainScreenTest.showing(main, R.id.feedview, 3, "News");
        // Nothing may be started in reply to a cancel.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void adBarShownWhenAdsAreOn() throws Exception {
        storeLiveConfig("\"ad_type\": \"\"", "\"ad_type\": \"debug\"");
        Activity html = openAbout(launch());
        LinearLayout adBar = html.findViewById(R.id.ad_marker);
        // Visibility is polled for up to 2000 ms rather than checked once, because the bar need
        // not be shown right at start.
        idleUntil(() -> adBar.getVisibility() == View.VISIBLE, 2000);
        // The bar's first child holds the ad image.
        assertTrue(adBar.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void noAdBarWhenAdsAreSwitchedOff() throws Exception {
        storeLiveConfig("\"ad_type\": \"\"", "\"ad_type\": \"debug\"");
        // The ads.enabled setting wins over the ad_type that the config still asks for.
        setting("ads.enabled", "false");
        Activity html = openAbout(launch());
        // Waits 300 ms so that a late ad would have had time to show the bar before the checks.
        idle(300);
        LinearLayout adBar = html.findViewById(R.id.ad_marker);
        assertEquals(View.GONE, adBar.getVisibility());
        assertEquals(0, adBar.getChildCount());
    }

    @Test
    public void leavingWithAnAdThatNeverLoadedIsClean() throws Exception {
        // With ad_type "unknown" no ad ever loads, which is the case whose teardown is checked.
        storeLiveConfig("\"ad_type\": \"\"", "\"ad_type\": \"unknown\"");
        Activity main = launch();
        tapAbout(main);
        Intent request = nextStarted(main, 5000);
        // An ActivityController built from the captured intent lets the test step the screen
        // through pause, stop and destroy after Back, and check that teardown completes without
        // throwing.
        ActivityController<PhoneGapTabActivity> html = Robolectric.buildActivity(PhoneGapTabActivity.class, request).setup();
        html.get().onBackPressed();
        html.pause().stop().destroy();
        assertTrue(html.get().isDestroyed());
    }

    private static void tapSection(Activity main, int position) {
        ListView sections = main.findViewById(R.id.section_list);
        // performItemClick returns true only when the list has a click listener, so this also
        // asserts that the drawer reacts to taps.
        assertTrue(sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position));
    }

    private void tapAbout(Activity main) {
        tapSection(main, ABOUT);
    }

    /** Taps "About" in the main screen's drawer and shows the screen that it started. */
    private Activity openAbout(Activity main) {
        tapAbout(main);
        return follow(main);
    }

    /** The intent that the main screen started for a result (as the platform keeps it for the reply). */
    private static Intent startedFor(Activity main) {
        // The next recorded request is taken from the queue, so each test calls this once, right
        // after opening the screen.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhoneGapTabActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** Hands the finished html screen's result back to the main screen, as the platform does. */
    private static void deliverResult(Activity main, Intent request, Activity html) {
        // receiveResult finds the request code from the request intent, so it must be the exact
        // intent the main screen started.
        shadowOf(main).receiveResult(request, shadowOf(html).getResultCode(), shadowOf(html).getResultIntent());
    }

    /**
     * Returns the root itself if it matches, otherwise the first match among its descendants in
     * child order, or null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
