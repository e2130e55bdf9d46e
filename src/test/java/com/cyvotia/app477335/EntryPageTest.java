/*
 * Robolectric tests that open one feed entry from the main screen and check the entry page it
 * becomes: the HTML loaded into its WebView, the social bar log line and the ad view, where tapped
 * links go, how YouTube and map-only entries redirect at once, the share and link menu items, and
 * Back. Every test reaches the page through openEntry or openFrom, which hand a title match to the
 * inherited openEntry(Activity, predicate). installViewer registers an outside app for one URL in
 * the shadow package manager, so it must run before the tap, launch or menu click whose
 * ACTION_VIEW intent has to resolve.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app477335.activity.MainActivity;
import com.cyvotia.app477335.activity.MapViewActivity;
import com.cyvotia.app477335.activity.WebViewActivity;
import com.cyvotia.app477335.config.ModuleEntry;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** An entry of a feed list opens in the entry page; its links, menu and Back. */
public class EntryPageTest extends AppTestBase {
    /**
     * Entry titles from the sample feeds: HARBOUR sits in the main news section, OFFICE in the
     * Blog section. The helpers match titles with equals, so these strings must match the feed
     * text exactly.
     */
    static final String HARBOUR = "Harbour festival opens on Saturday";
    static final String OFFICE = "Our new office, in pictures and on film";

    @Test
    public void pageShowsEntryWithItsButtons() throws Exception {
        // The module config is changed to carry a CSS and a JS snippet, and the page must inline
        // both into its HTML.
        storeLiveConfig("\"css_snippet\": \"\", \"js_snippet\": \"\"",
                "\"css_snippet\": \"<style>.module-css{}</style>\", \"js_snippet\": \"<script>var moduleJs;</script>\"");
        WebViewActivity page = openEntry("Blog", OFFICE);
        String html = pageHtml(page);
        assertTrue(html.contains(OFFICE));
        assertTrue(html.contains("Finn Blogger"));
        assertTrue(html.contains("id='cyvotia-header-date'"));
        assertTrue(html.contains("Here is a short tour of the new office by the park."));
        // The office entry has video and a map location but no audio, which matches the row icons
        // the feed list test expects. So the page carries the geo style, playvideo and showmap
        // links, and no playaudio link.
        assertTrue(html.contains(".UIButton-geo"));
        assertTrue(html.contains(".module-css{}"));
        assertTrue(html.contains("var moduleJs;"));
        assertTrue(html.contains("playvideo://"));
        assertTrue(html.contains("showmap://"));
        assertFalse(html.contains("playaudio://"));
        // The HTML is loaded with the backend root as base URL, so relative links in the entry
        // resolve against the backend.
        assertEquals("http://localhost:8642/", shadowOf(webView(page)).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void socialBarAndAdFrameThePage() throws Exception {
        // Social sharing is turned on with a key and secret, and the ad type is set to debug, so
        // the page gets both the action bar and an ad.
        storeLiveConfig("\"socialize_enabled\": false", "\"socialize_enabled\": true, \"socialize_consumer_key\": \"key\", "
                        + "\"socialize_consumer_secret\": \"secret\"", "\"ad_type\": \"\"", "\"ad_type\": \"debug\"");
        WebViewActivity page = openEntry(null, HARBOUR);
        // The logged entity uses the entry's link as key, its title as name and the feed URL as
        // metaData.
        assertTrue(ShadowLog.getLogsForTag("Socialize").stream().anyMatch(l -> l.msg.equals("showActionBar Entity[key="
                + "http://example.com/news/harbour-festival, name=" + HARBOUR + ", metaData=http://localhost:8642/feeds/news.rss]")));
        // The ad container is shown and holds exactly one child, the ad view added for the debug
        // ad type.
        ViewGroup ad = page.findViewById(R.id.web_ad_marker);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        assertTrue(pageHtml(page).contains(HARBOUR));
    }

    @Test
    public void otherLinksOpenOutsideOrShowAnError() {
        WebViewActivity page = openEntry(null, HARBOUR);
        // This URL resolves only because of this registration, so the tap starts an ACTION_VIEW
        // intent and raises no dialog.
        installViewer("http://example.com/elsewhere");
        tap(page, "http://example.com/elsewhere");
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/elsewhere", view.getDataString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // No app resolves this scheme, so nothing is started and the page falls back to the link
        // error dialog.
        tap(page, "unknown-scheme:nothing-opens-this");
        assertNull(shadowOf(page).getNextStartedActivity());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(error);
        assertEquals(page.getString(R.string.url_link_error_message), shadowOf(error).getMessage().toString());
    }

    @Test
    public void youtubeEntryOpensOutsideAndGeoOnlyEntryOpensTheMap() throws Exception {
        // The main section's feed is switched to the links feed, which holds the YouTube and
        // map-only entries.
        storeLiveConfig("feeds/news.rss", "feeds/links.rss");
        // The viewer is registered before launch because the YouTube entry's page starts its view
        // intent by itself as soon as it opens.
        installViewer("http://www.youtube.com/watch?v=sample");
        Activity main = launch();
        WebViewActivity youtube = openFrom(main, "The harbour festival on YouTube");
        Intent view = shadowOf(youtube).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.youtube.com/watch?v=sample", view.getDataString());
        // When the outside app returns, the page finishes itself, so it does not stay behind on
        // the back stack.
        shadowOf(youtube).receiveResult(view, Activity.RESULT_OK, null);
        assertTrue(youtube.isFinishing());

        // This entry has only a location, so its page starts MapViewActivity and passes lat, long
        // and caption as string extras. The coordinates are the same ones the digest walk entry
        // carries.
        WebViewActivity geo = openFrom(main, "Meeting point");
        Intent map = shadowOf(geo).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("48.8530", map.getStringExtra("lat"));
        assertEquals("2.3499", map.getStringExtra("long"));
        assertEquals("Meeting point", map.getStringExtra("caption"));
    }

    @Test
    public void socialBarKeepsAnHttpsEntryLink() throws Exception {
        // Same links feed, with the social bar on, so its entity key can be checked.
        storeLiveConfig("feeds/news.rss", "feeds/links.rss", "\"socialize_enabled\": false",
                "\"socialize_enabled\": true, \"socialize_consumer_key\": \"key\", \"socialize_consumer_secret\": \"secret\"");
        openFrom(launch(), "Notes to follow");
        // The key must start with the https link, so the entry's scheme reaches the social bar
        // unchanged.
        assertTrue(ShadowLog.getLogsForTag("Socialize").stream()
                .anyMatch(l -> l.msg.startsWith("showActionBar Entity[key=https://example.com/news/notes,")));
    }

    @Test
    public void menuSharesTheEntryAndOpensItsLink() {
        WebViewActivity page = openEntry(null, HARBOUR);
        String link = "http://example.com/news/harbour-festival";
        // A fresh RoboMenu is filled by the page's own onCreateOptionsMenu. Both items are enabled
        // because this entry has a link.
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.mnu_share).isEnabled() && menu.findItem(R.id.mnu_link).isEnabled());
        assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_share));
        // The share intent is wrapped in a chooser, and the actual ACTION_SEND intent travels as
        // its EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(page.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(HARBOUR, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is share_content formatted with the title, the link and the app's display
        // name from the loaded config, in that order.
        String app = SystemManager.getInstance().getConfig().getConfig().getDisplayName();
        assertEquals(page.getString(R.string.share_content, HARBOUR, link, app),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The link item starts an ACTION_VIEW intent, which needs a resolver registered for this
        // exact link.
        installViewer(link);
        assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_link));
        assertEquals(link, shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLandsOnTheExistingMainScreen() throws Exception {
        Activity main = launch();
        WebViewActivity page = openFrom(main, HARBOUR);
        // Back explicitly starts MainActivity and finishes the page. Because the manifest declares
        // MainActivity singleTask, that start returns to the running instance, so main must not be
        // destroyed.
        page.onBackPressed();
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager()
                .getActivityInfo(new ComponentName(main, MainActivity.class), 0).launchMode);
        assertFalse(main.isDestroyed());
    }

    /** From the launcher to the entry page of the entry with the given title, in the given section (null: the main one). */
    private WebViewActivity openEntry(String section, String title) {
        // When a section is given, every section row whose title matches is clicked, with null
        // view, position i and id i, before the entry is looked up in the list that is then shown.
        Activity main = launch();
        if (section != null) {
            ListView sections = main.findViewById(R.id.section_list);
            for (int i = 0; i < sections.getAdapter().getCount(); i++) {
                if (section.equals(((ModuleEntry) sections.getAdapter().getItem(i)).getTitle())) {
                    sections.performItemClick(null, i, i);
                }
            }
        }
        return openFrom(main, title);
    }

    private WebViewActivity openFrom(Activity main, String title) {
        // The entry is chosen by exact title equality. The cast holds because every entry opens in
        // WebViewActivity.
        return (WebViewActivity) openEntry(main, e -> title.equals(e.getTitle()));
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.feed_entry_webview);
    }

    private static String pageHtml(Activity page) {
        // This reads only the last loadDataWithBaseURL call, so it is the HTML of the most recent
        // load.
        return shadowOf(webView(page)).getLastLoadDataWithBaseURL().data;
    }

    /** A tap on a link of the page, as WebView hands it to its client. */
    private static void tap(Activity page, String url) {
        // After handing the URL to the WebView client, the helper idles so the intents and dialogs
        // the tap queues have run before the test checks them.
        tapLink(page, url);
        idle(20);
    }

    /** An outside app that views the url. */
    static void installViewer(String url) {
        // A minimal ResolveInfo with package and activity names is enough for the shadow package
        // manager to report a handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = "org.example.viewer";
        info.activityInfo.name = "org.example.viewer.ViewActivity";
        // The entry is bound to an ACTION_VIEW intent with exactly this URL, so other URLs stay
        // unresolved unless they are registered too.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }
}
