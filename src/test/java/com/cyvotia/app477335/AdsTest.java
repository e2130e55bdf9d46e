/*
 * Robolectric tests that set the ad type in the stored config, launch the main screen, and check
 * the ad bar and the banner view inside it. Web-based ad types are driven by calling the
 * WebViewClient the app installed, since no real page loads. The WebView is reached by reflection
 * on the activity's adView field. Millennial ads are checked through their log output.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * config.json's ad type picks the banner that AdsComponent builds on the main screen; the ad bar shows once the
 * banner has loaded, and not at all when ads are off or no known type is set.
 */
public class AdsTest extends AppTestBase {

    private static void useAdType(String type) throws Exception {
        // Replaces the literal empty ad_type entry, so the stored config must contain "ad_type":
        // "" exactly as written.
        storeLiveConfig("\"ad_type\": \"\"", "\"ad_type\": \"" + type + "\"");
    }

    private static LinearLayout adBar(Activity main) {
        return main.findViewById(R.id.ad_marker);
    }

    /** The banner inside the ad bar, or null while the bar holds nothing. */
    private static View banner(Activity main) {
        // Looks at the first child only; the bar is expected to hold at most the one banner.
        return adBar(main).getChildCount() == 0 ? null : adBar(main).getChildAt(0);
    }

    @Test
    public void debugTypeShowsBundledBannerAtOnce() throws Exception {
        useAdType("debug");
        Activity main = launch();
        assertEquals(View.VISIBLE, adBar(main).getVisibility());
        ImageView banner = (ImageView) banner(main);
        // getCreatedFromResId checks which resource the drawable came from, not just that one is
        // set.
        assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void millennialTypeRequestsAdWithAdTagAndConfiguredType() throws Exception {
        // Both entries are replaced in one match, so the pattern must copy the config's newline
        // and four-space indent exactly.
        storeLiveConfig("\"ad_type\": \"\",\n    \"ad_tag\": \"\"", "\"ad_type\": \"millennial\",\n    \"ad_tag\": \"apid-77\"");
        setting("ads.millennial.type", "MMBannerAdTop");
        Activity main = launch();
        assertEquals(View.VISIBLE, adBar(main).getVisibility());
        assertTrue(banner(main) instanceof MMAdView);
        // Both checks go by prefix through logged, so extra text after the checked part still
        // passes.
        assertTrue(logged("MMAdView", "created apid=apid-77 type=MMBannerAdTop"));
        assertTrue(logged("MMAdView", "callForAd apid=apid-77"));
    }

    /** adupon: a WebView on ads.adupon.url with the network and site ids and the screen width; the bar waits for the page. */
    @Test
    public void aduponTypeLoadsBannerUrlAndShowsBarOnFirstPageFinished() throws Exception {
        useAdType("adupon");
        Activity main = launch();
        // Unlike debug, web ads keep the bar hidden until their page reports finished.
        assertEquals(View.GONE, adBar(main).getVisibility());
        WebView web = adWebView(main);
        String url = shadowOf(web).getLastLoadedUrl();
        String androidId = Settings.Secure.getString(main.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Expected to embed w.320 and h.50, the device's ANDROID_ID and Build.DEVICE.
        assertEquals("http://localhost:8642/ads/f/1/1/0/w.320/h.50/d." + androidId + "/mmn." + Build.DEVICE + "/", url);
        pageFinished(web, url);
        assertEquals(View.VISIBLE, adBar(main).getVisibility());
        assertEquals(web, banner(main));

        // a section tap asks for the ad again
        web.loadUrl("about:blank");
        ListView sections = main.findViewById(R.id.section_list);
        // Taps position 4 with id 4; the view argument is null because the test has no row view.
        sections.performItemClick(null, 4, 4);
        // The last URL was about:blank just before, so matching the ad URL again shows that the
        // section tap reloaded it.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** custom: the bundled ad tag page; a link tapped in it opens outside the app, and the page stays. */
    @Test
    public void customTypeLoadsBundledAdTagAndSendsLinksOutside() throws Exception {
        useAdType("custom");
        Activity main = launch();
        WebView web = adWebView(main);
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, adBar(main).getVisibility());
        pageFinished(web, "file:///android_asset/custom_ad_tag.html");
        assertEquals(View.VISIBLE, adBar(main).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the WebView does not navigate itself: the ad page stays while the link goes
        // to an outside activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://advertiser.example/offer"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://advertiser.example/offer"), opened.getData());
    }

    /** A web ad whose page fails before it first finishes never shows the bar. */
    @Test
    public void webAdFailingBeforeFirstFinishShowsNoBar() throws Exception {
        useAdType("custom");
        Activity main = launch();
        WebView web = adWebView(main);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The error arrives before any finish, so the onPageFinished that follows must not show
        // the bar.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "file:///android_asset/custom_ad_tag.html");
        pageFinished(web, "file:///android_asset/custom_ad_tag.html");
        assertEquals(View.GONE, adBar(main).getVisibility());
        // The failed banner is not even added to the bar.
        assertEquals(0, adBar(main).getChildCount());
    }

    @Test
    public void adsSwitchedOffShowNoBar() throws Exception {
        useAdType("debug");
        // The switch beats the ad type; debug would otherwise show the bar at once.
        setting("ads.enabled", "false");
        Activity main = launch();
        assertEquals(View.GONE, adBar(main).getVisibility());
        assertEquals(0, adBar(main).getChildCount());
    }

    @Test
    public void noOrUnknownAdTypeShowsNoBar() throws Exception {
        // Any name the app does not know, here banner9, acts like no ad type.
        useAdType("banner9");
        Activity main = launch();
        assertEquals(View.GONE, adBar(main).getVisibility());
        assertEquals(0, adBar(main).getChildCount());
    }

    @Test
    public void emptyAdTypeShowsNoBar() throws Exception {
        // No useAdType call, so the stored config's ad_type stays empty.
        Activity main = launch();
        assertEquals(View.GONE, adBar(main).getVisibility());
        assertEquals(0, adBar(main).getChildCount());
    }

    /** The WebView that the main screen's ad was built as (held by the activity until it loads). */
    private static WebView adWebView(Activity main) throws Exception {
        // getDeclaredField sees only fields declared on the activity's own class, not inherited
        // ones, so adView must live there.
        java.lang.reflect.Field field = main.getClass().getDeclaredField("adView");
        field.setAccessible(true);
        WebView web = (WebView) field.get(main);
        assertNotNull(web);
        return web;
    }

    /** The WebView reports its page finished, as the platform would through the client the app set. */
    private static void pageFinished(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric runs no real page load, so the client's callback is invoked by hand.
        client.onPageFinished(web, url);
        idle(20);
    }

    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Prefix match, because the logged messages may carry more text after the checked
            // part.
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }
}
