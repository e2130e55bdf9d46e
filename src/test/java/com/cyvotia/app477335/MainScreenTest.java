/*
 * Launches the app onto the main screen and drives its section drawer, menu items, refresh icon
 * and Back, checking what the content ViewFlipper shows. The static showing helper is the common
 * check. It polls until the flipper shows the expected list or grid with the expected row count,
 * the drawer handle has the expected title and the progress indicator is gone; HtmlSectionTest
 * reuses it. Refresh tests read a feed's lastUpdated column straight from the app's database to
 * prove that a download happened. Config variants rewrite the stored live config before launch.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's header, section drawer, navigation, refresh and back. */
public class MainScreenTest extends AppTestBase {
    /**
     * The News feed's URL as stored in the Feed table, used to read its lastUpdated stamp.
     */
    private static final String NEWS = "http://localhost:8642/feeds/news.rss";

    @Test
    public void startShowsHeaderAndMainModule() {
        Activity main = launch();
        TextView header = main.findViewById(R.id.titletext);
        assertEquals(View.VISIBLE, header.getVisibility());
        // startsWith allows any text after the app name in the header.
        assertTrue(header.getText().toString().startsWith("Sample App"));
        // The header background must be a plain ColorDrawable of rgb(30, 60, 120); any other
        // drawable type fails the cast.
        assertEquals(Color.rgb(30, 60, 120), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(View.GONE, main.findViewById(R.id.titleimage).getVisibility());
        showing(main, R.id.feedview, 3, "News");
    }

    @Test
    public void configuredHeaderImageReplacesTitleText() throws Exception {
        // An empty header_image keeps the text header, and naming an image switches to the image
        // view.
        storeLiveConfig("\"header_image\": \"\"", "\"header_image\": \"header.png\"");
        Activity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.titleimage).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.titletext).getVisibility());
    }

    @Test
    public void landscapeHidesHeaderAndGoesFullScreen() {
        // The qualifiers are set before launch, so the activity is created in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Activity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.titletext).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.titleimage).getVisibility());
        // FLAG_FULLSCREEN is tested as a single bit of the window flags.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        showing(main, R.id.feedview, 3, "News");
    }

    @Test
    public void albumMainModuleOpensGrid() throws Exception {
        // Changing the main module's type to album shows the same three News items as a grid.
        storeLiveConfig("\"name\": \"News\", \"type\": \"rss\"", "\"name\": \"News\", \"type\": \"album\"");
        showing(launch(), R.id.albumview, 3, "News");
    }

    @Test
    public void sectionTapClosesDrawerOpensSectionAndRetitles() {
        Activity main = launch();
        showing(main, R.id.feedview, 3, "News");
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        // The menu item opens the drawer, which is polled for up to 2000 ms rather than checked at
        // once.
        idleUntil(drawer::isOpened, 2000);

        tapSection(main, 1);
        assertFalse(drawer.isOpened());
        // Right after the tap, before any idling, the flipper shows the loader and the handle
        // reads "Loading..." while Photos loads.
        assertEquals(R.id.loaderview, ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId());
        assertEquals("Loading...", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        showing(main, R.id.albumview, 3, "Photos");
        // Row 4 is Blog, whose feed has two items.
        tapSection(main, 4);
        showing(main, R.id.feedview, 2, "Blog");
    }

    @Test
    public void recycledSectionRowDropsTheIconForAModuleWithoutOne() throws Exception {
        // Blanking the icon path tabbar_icons/info.png leaves About without an icon, while row 0
        // keeps one.
        storeLiveConfig("tabbar_icons/info.png", "");
        ListView sections = launch().findViewById(R.id.section_list);
        View row = sections.getAdapter().getView(0, null, sections);
        assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
        // Passing row 0's view as convertView makes the adapter reuse it, so the icon set for News
        // must be cleared, not left over.
        row = sections.getAdapter().getView(3, row, sections);
        assertEquals("About", ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
    }

    @Test
    public void refreshFromMenuAndIconReloadsCurrentSection() {
        Activity main = launch();
        showing(main, R.id.feedview, 3, "News");
        tapSection(main, 1);
        showing(main, R.id.albumview, 3, "Photos");
        String photos = "http://localhost:8642/feeds/photos.rss";

        // Each refresh must change the feed's lastUpdated stamp, which proves a new download and
        // not just a redraw.
        String before = stamp(photos);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
        idleUntil(() -> !before.equals(stamp(photos)), 10000);
        showing(main, R.id.albumview, 3, "Photos");

        String second = stamp(photos);
        View icon = main.findViewById(R.id.slider_refresh);
        Rect r = new Rect();
        icon.getGlobalVisibleRect(r);
        // A single ACTION_DOWN at the icon's on-screen centre, sent to the drawer, must be handled
        // (true) and start the refresh.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0);
        assertTrue(main.findViewById(R.id.slider).dispatchTouchEvent(down));
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
        idleUntil(() -> !second.equals(stamp(photos)), 10000);
        showing(main, R.id.albumview, 3, "Photos");
    }

    @Test
    public void offlineRefreshShowsErrorAndUnstoredSectionShowsNoConnection() throws Exception {
        Activity main = launch();
        showing(main, R.id.feedview, 3, "News");
        String before = stamp(NEWS);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        idle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());
        // The unchanged stamp shows no download took place.
        assertEquals(before, stamp(NEWS));

        dialog.dismiss();
        // Blog was never stored, so with no connection it can only show the error view.
        tapSection(main, 4);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        idleUntil(() -> flipper.getCurrentView().getId() == R.id.errorview, 10000);
        assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
    }

    @Test
    public void backWalksVisitedSectionsThenLeaves() {
        Activity main = launch();
        showing(main, R.id.feedview, 3, "News");
        tapSection(main, 1);
        showing(main, R.id.albumview, 3, "Photos");
        // Row 5 is Digest, a two-item feed.
        tapSection(main, 5);
        showing(main, R.id.feedview, 2, "Digest");

        main.onBackPressed();
        showing(main, R.id.albumview, 3, "Photos");
        main.onBackPressed();
        showing(main, R.id.feedview, 3, "News");
        assertFalse(main.isFinishing());
        // Back from the first visited section finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithOpenDrawerOnlyClosesItThenGoesBack() {
        Activity main = launch();
        showing(main, R.id.feedview, 3, "News");
        tapSection(main, 1);
        showing(main, R.id.albumview, 3, "Photos");
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        drawer.open();
        // With the drawer open, Back only closes it; the close is polled and the section must
        // still be Photos.
        main.onBackPressed();
        idleUntil(() -> !drawer.isOpened(), 2000);
        showing(main, R.id.albumview, 3, "Photos");
        main.onBackPressed();
        showing(main, R.id.feedview, 3, "News");
    }

    @Test
    public void failedSectionShowsErrorViewAndBackReturns() throws Exception {
        // Points Digest at a feed path the backend does not serve, so its load fails.
        storeLiveConfig("feeds/digest.rdf", "feeds/missing.rdf");
        Activity main = launch();
        showing(main, R.id.feedview, 3, "News");
        tapSection(main, 5);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        idleUntil(() -> flipper.getCurrentView().getId() == R.id.errorview, 10000);
        // Only checks that some error text shows, not its wording.
        assertNotEquals("", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
        assertEquals("Aw Snap!", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());

        main.onBackPressed();
        showing(main, R.id.feedview, 3, "News");
    }

    private void tapSection(Activity main, int position) {
        ListView sections = main.findViewById(R.id.section_list);
        View row = sections.getAdapter().getView(position, null, sections);
        assertTrue(sections.performItemClick(row, position, position));
    }

    /** Waits until the flipper shows the view with the given id holding count rows, and the drawer handle reads title. */
    static void showing(Activity main, int viewId, int count, String title) {
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        AdapterView<?> view = main.findViewById(viewId);
        TextView titleView = main.findViewById(R.id.slider_text);
        try {
            idleUntil(() -> flipper.getCurrentView() == view && view.getAdapter() != null && view.getAdapter().getCount() == count
                    && title.equals(titleView.getText().toString())
                    && main.findViewById(R.id.slider_progress).getVisibility() == View.GONE, 10000);
        } catch (AssertionError e) {
            // Rethrows with what was on screen when the wait gave up, keeping the original failure
            // as the cause.
            throw new AssertionError("showing view " + flipper.getCurrentView().getId() + " with "
                    + (view.getAdapter() == null ? "no adapter" : view.getAdapter().getCount() + " rows") + ", title \""
                    + titleView.getText() + "\", progress " + main.findViewById(R.id.slider_progress).getVisibility(), e);
        }
        // Once a section has finished loading, the refresh icon is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
    }

    /** The stored feed's last-update time, which every download of it renews. */
    private static String stamp(String url) {
        // Reads lastUpdated as a string through the app's own database helper, with the url bound
        // as a parameter.
        Cursor c = SystemManager.getInstance().getDatabase().getDbHelper().getReadableDatabase()
                .rawQuery("SELECT lastUpdated FROM Feed WHERE url = ?", new String[] {url});
        try {
            // Fails when no Feed row exists for the URL, that is when the feed was never stored.
            assertTrue(c.moveToFirst());
            return c.getString(0);
        } finally {
            c.close();
        }
    }
}
