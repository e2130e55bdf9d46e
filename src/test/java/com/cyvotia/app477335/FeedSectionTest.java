/*
 * Robolectric tests that run MainActivity's sections against a local BackendServer, which serves a
 * temporary copy of stubs/backend. They check the listed rows, stored rows, refresh, errors and
 * the purge. A test edits a served feed with read and write, and restoreFeeds copies the originals
 * back after each test, so edits never leak into the next one. shownList waits until the flipper
 * shows a fully laid-out list; rowView, title and assertRow read the row views; count queries the
 * app's SQLite database directly. In these queries, status=1 marks an entry that has left its feed
 * and is hidden.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feedstore.DbHelperHolder;
import com.cyvotia.app477335.util.DateFormats;
import com.cyvotia.backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Feed sections download, parse, store and list their feeds (RSS 2.0, RSS 1.0/RDF, Atom), with
 * thumbnails from the image cache, refresh sync, error views and the purge of hidden entries.
 */
public class FeedSectionTest extends AppTestBase {
    /**
     * Paths relative to the backend folder. They are also the feed references that storeLiveConfig
     * rewrites.
     */
    private static final String NEWS = "feeds/news.rss";
    private static final String DIGEST = "feeds/digest.rdf";
    /**
     * The temporary copy the backend serves; read, write and restoreFeeds all work on it.
     */
    private static File data;

    /** Shadows the base's backend: the same stand-in, serving a copy of its folder so a test can change the feed. */
    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempDirectory("feed-backend").toFile();
        Path from = new File("stubs/backend").toPath();
        // Files.walk visits a directory before its contents, so each folder exists before its
        // files are copied into it.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) to.toFile().mkdirs(); else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The server listens on the same port the app's feed URLs point at and serves the copied
        // folder.
        backend = new BackendServer(8642, data);
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void restoreFeeds() throws Exception {
        // Only these two feeds are ever rewritten, so only they are restored. A test that edits
        // another file must be added here.
        for (String name : new String[] {NEWS, DIGEST}) {
            Files.copy(new File("stubs/backend/" + name).toPath(), new File(data, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void newsFeedListsEntriesNewestFirstWithFields() {
        Activity main = launch();
        ListView list = shownList(main, 3);
        // Rows come newest first by publication date. The three booleans are the audio, video and
        // map icons.
        assertRow(list, 0, "Video: the new tram line in one minute", "Ben Reporter", "2024-06-14T08:30:00Z",
                "A short film of the first ride on the new tram line.", false, true, false);
        assertRow(list, 1, "Harbour festival opens on Saturday", "Ann Editor", "2024-06-12T09:00:00Z",
                "Boats, music and food along the quay all weekend. Listen to the organiser.", true, false, false);
        assertRow(list, 2, "Market square reopens after repairs", "Cleo Writer", "2024-06-10T15:45:00Z",
                "The square is open again; see it on the map.", false, false, true);
        // The slider header shows the title of the current section.
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
    }

    /** RSS 1.0 (dc:date, dc:creator, geo:lat/long) and Atom (published, author/name, enclosure links, georss). */
    @Test
    public void digestAndBlogSectionsListTheirRdfAndAtomFeeds() {
        Activity main = launch();
        shownList(main, 3);
        openSection(main, "Blog");
        // The Atom blog feed lists two entries. Its first entry takes its link as URL.
        ListView list = shownList(main, 2);
        assertRow(list, 0, "Behind the scenes of our podcast", "Eva Blogger", "2024-04-18T12:00:00Z",
                "How the podcast is made, with the first episode attached.", true, false, false);
        assertRow(list, 1, "Our new office, in pictures and on film", "Finn Blogger", "2024-04-05T09:15:00Z",
                "We moved. A short tour of the new office.", false, true, true);
        assertEquals("http://example.com/blog/podcast", ((Entity) list.getAdapter().getItem(0)).getUrl());

        openSection(main, "Digest");
        // The same ListView is reused and Blog also had two rows, so the count alone cannot show
        // the switch. The wait also needs the first title to start with Digest.
        idleUntil(() -> list.getAdapter().getCount() == 2 && title(list, 0).startsWith("Digest"), 10000);
        assertRow(list, 0, "Digest, week 22: the riverside walk", "Dana Digest", "2024-05-31T07:00:00Z",
                "This week: a walk along the river, with the meeting point on the map.", false, false, true);
        assertRow(list, 1, "Digest, week 21: library hours change", "Dana Digest", "2024-05-24T07:00:00Z",
                "The library opens an hour earlier from June.", false, false, false);
        Entity walk = (Entity) list.getAdapter().getItem(0);
        // The geo:lat and geo:long values are kept as the exact strings from the feed.
        assertEquals("48.8530", walk.getGeoPointLat());
        assertEquals("2.3499", walk.getGeoPointLong());
    }

    @Test
    public void thumbnailsArriveInTheListRows() {
        Activity main = launch();
        ListView list = shownList(main, 3);
        // the rows ask the image cache; each arrival (10004) redraws the list, which then shows the thumbnail
        idleUntil(() -> {
            for (int i = 0; i < 3; i++) {
                if (rowView(list, i, R.id.entryIcon).getVisibility() != View.VISIBLE) return false;
            }
            return true;
        }, 10000);
        assertNotNull(((android.widget.ImageView) rowView(list, 0, R.id.entryIcon)).getDrawable());
    }

    @Test
    public void refreshAddsNewEntriesAndHidesGoneOnes() throws Exception {
        Activity main = launch();
        ListView list = shownList(main, 3);
        String rss = read(NEWS);
        // the market item leaves the feed, a newer one arrives
        int market = rss.indexOf("<item>", rss.indexOf("tram-line-video"));
        rss = rss.substring(0, market) + rss.substring(rss.indexOf("</item>", market) + 7);
        // The new item is dated later than every other item, so it must become the first row.
        rss = rss.replace("</channel>", "<item><title>Library opens late on Fridays</title>"
                + "<link>http://example.com/news/library</link><description>Until ten.</description>"
                + "<pubDate>Sat, 15 Jun 2024 07:00:00 GMT</pubDate></item></channel>");
        write(NEWS, rss);

        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // The list stays at three rows: the new library item, then tram and harbour. The market
        // entry drops out.
        idleUntil(() -> list.getAdapter().getCount() == 3 && title(list, 0).startsWith("Library"), 10000);
        assertEquals("Video: the new tram line in one minute", title(list, 1));
        assertEquals("Harbour festival opens on Saturday", title(list, 2));
        // The removed entry is not deleted. It stays in the table with status=1.
        assertEquals(1, count("SELECT COUNT(*) FROM Entity WHERE status=1 AND url='http://example.com/news/market-square'"));
    }

    /** An item repeated in one feed is stored once, and an item already stored for another section is linked to this one too. */
    @Test
    public void syncStoresRepeatedAndSharedItems() throws Exception {
        String rdf = read(DIGEST);
        int item = rdf.indexOf("<item rdf:about=\"http://example.com/digest/week-21\">");
        String week21 = rdf.substring(item, rdf.indexOf("</item>", item) + 7);
        // A second copy of the week 21 item and the harbour item from the news feed are appended
        // to the digest.
        write(DIGEST, rdf.replace("</rdf:RDF>", week21 + "<item rdf:about=\"http://example.com/news/harbour-festival\">"
                + "<title>Harbour festival opens on Saturday</title><link>http://example.com/news/harbour-festival</link>"
                + "<dc:date>2024-06-12T09:00:00Z</dc:date></item></rdf:RDF>"));
        Activity main = launch();
        // The news section loads first, so the harbour entry is already stored when the digest
        // sync meets it.
        ListView list = shownList(main, 3);
        openSection(main, "Digest");
        // Three rows, not four: week 21 is stored once, and the shared harbour entry is linked to
        // the digest and sorts first as the newest.
        idleUntil(() -> list.getAdapter().getCount() == 3 && title(list, 1).startsWith("Digest"), 10000);
        assertEquals("Harbour festival opens on Saturday", title(list, 0));
        assertEquals("Digest, week 21: library hours change", title(list, 2));
    }

    /** A section whose feed 404s shows the error view; its refresh shows the error dialog; offline shows "No Internet Connection". */
    @Test
    public void failedLoadsShowTheirErrors() throws Exception {
        // The news feed reference now points at a file the backend lacks, so the first section's
        // download fails as not found.
        storeLiveConfig(NEWS, "feeds/missing.rss");
        Activity main = launch();
        idleUntil(() -> shown(main) == R.id.errorview, 10000);
        assertEquals(main.getString(R.string.status_not_found), text(main, R.id.error_text));
        assertEquals("Aw Snap!", text(main, R.id.slider_text));

        // The refresh retries the same missing feed and reports the failure in a dialog instead of
        // the error view.
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.status_not_found), shadowOf(dialog).getMessage().toString());
        // the failed downloads leave no connection taken: the next section still loads
        openSection(main, "Blog");
        shownList(main, 2);

        // A null active network makes the app treat the device as offline for the next section.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openSection(main, "Digest");
        idleUntil(() -> shown(main) == R.id.errorview && "No Internet Connection".equals(text(main, R.id.error_text)), 10000);
        assertEquals("No Internet Connection", text(main, R.id.slider_text));
    }

    /** The purge that the database start runs keeps max.entries hidden entries and deletes the rest with their links. */
    @Test
    public void purgeKeepsMaxEntriesHiddenEntries() throws Exception {
        // The purge may keep at most one hidden entry.
        setting("max.entries", "1");
        Activity main = launch();
        ListView list = shownList(main, 3);
        // (?s) lets .* cross line breaks, and the greedy match runs from the first <item> to the
        // last </item>, so all three items become one.
        write(NEWS, read(NEWS).replaceAll("(?s)<item>.*</item>", "<item><title>Only one left</title>"
                + "<link>http://example.com/news/one</link><description>-</description>"
                + "<pubDate>Sat, 15 Jun 2024 07:00:00 GMT</pubDate></item>"));
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        idleUntil(() -> list.getAdapter().getCount() == 1, 10000);
        // After the refresh all three old entries are hidden, because the purge has not run yet.
        assertEquals(3, count("SELECT COUNT(*) FROM Entity WHERE status=1"));

        // the database component starts the purge whenever it starts, as on the next launch
        Context app = RuntimeEnvironment.getApplication();
        // Stopping and starting the database component runs the purge, as a fresh launch would.
        SystemManager.getInstance().getDatabase().stop(app);
        SystemManager.getInstance().getDatabase().start(app);
        // Two of the three hidden entries go. The links then count one for the kept hidden entry
        // plus one for the visible entry, which gives 2 in FeedEntity.
        idleUntil(() -> count("SELECT COUNT(*) FROM Entity WHERE status=1") == 1, 10000);
        assertEquals(1, count("SELECT COUNT(*) FROM FeedEntity FE INNER JOIN Entity E ON E.url = FE.entity_id WHERE E.status=1"));
        assertEquals(2, count("SELECT COUNT(*) FROM FeedEntity"));
    }

    // ---- helpers

    private ListView shownList(Activity main, int rows) {
        ListView list = main.findViewById(R.id.feedview);
        // The wait also needs the child views laid out, because rowView reads row children and not
        // the adapter.
        idleUntil(() -> shown(main) == R.id.feedview && list.getAdapter() != null && list.getAdapter().getCount() == rows
                && list.getChildCount() >= rows, 10000);
        return list;
    }

    private static int shown(Activity main) {
        // Returns the id of the flipper child currently shown, which is the feed list or the error
        // view.
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    private void openSection(Activity main, String title) {
        ListView sections = main.findViewById(R.id.section_list);
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // Clicks the first section with this exact title and fails at once if there is none.
            if (title.equals(((com.cyvotia.app477335.config.ModuleEntry) sections.getAdapter().getItem(i)).getTitle())) {
                sections.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no section " + title);
    }

    private static View rowView(ListView list, int position, int id) {
        // Pending main-thread work runs first so the row reflects the latest adapter state.
        // Children are indexed from the first visible position because the ListView holds views
        // only for visible rows.
        idle(0);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row.findViewById(id);
    }

    private static String title(ListView list, int position) {
        return ((TextView) rowView(list, position, R.id.entryTitle)).getText().toString();
    }

    private static void assertRow(ListView list, int position, String title, String author, String date, String summary,
            boolean audio, boolean video, boolean map) {
        assertEquals(title, title(list, position));
        assertEquals(author, ((TextView) rowView(list, position, R.id.authorName)).getText().toString());
        // The expected time goes through the app's own DateFormats, so the check follows its
        // pattern and time zone rather than a fixed string.
        assertEquals(DateFormats.dateTimeFormat.format(Date.from(Instant.parse(date))),
                ((TextView) rowView(list, position, R.id.pubDate)).getText().toString());
        assertEquals(summary, ((TextView) rowView(list, position, R.id.entryDescription)).getText().toString());
        List<Boolean> icons = new ArrayList<>();
        // Checks the icons in audio, movie, geo order, matching the argument order.
        for (int id : new int[] {R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon}) {
            icons.add(rowView(list, position, id).getVisibility() == View.VISIBLE);
        }
        // The failure message names the row, so a wrong icon shows which entry failed.
        assertEquals(title + " audio/video/map", List.of(audio, video, map), icons);
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int count(String sql) {
        // Queries through the same helper instance the app uses, so the test sees what the sync
        // wrote.
        Cursor c = DbHelperHolder.getInstance().getHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        try {
            // The count query always returns one row. The cursor is closed even when the assertion
            // fails.
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(data, name).toPath()), "UTF-8");
    }

    private static void write(String name, String text) throws Exception {
        // Replaces the file the backend serves; the app sees the change only after its next
        // download.
        Files.write(new File(data, name).toPath(), text.getBytes("UTF-8"));
    }
}
