/*
 * Feeds inline XML straight to FeedParser and checks the fallbacks it applies to RSS and Atom
 * items. The parse helper also checks that the feed keeps the URL it was given, then returns the
 * raw entry list for each test to cast.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.feed.parser.FeedParser;

import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Parser fallbacks that the sample feeds of the backend stand-in don't use. */
public class FeedParserTest extends AppTestBase {

    private static List parse(String xml) throws Exception {
        // The XML is encoded as UTF-8 bytes, just as a downloaded stream would arrive.
        Feed feed = new FeedParser().parse("http://localhost:8642/f", new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("http://localhost:8642/f", feed.getUrl());
        return feed.getEntries();
    }

    /** guid keys an item without link, an item with neither is dropped; image enclosures and media:group; ISO dates with fractions and offsets. */
    @Test
    public void rssItemsFallBackOnGuidImagesAndIsoDates() throws Exception {
        // Item A has only a guid, the second item has neither link nor guid, and item B has a link
        // and a media:group with one video and one image.
        List entries = parse("<rss version='2.0' xmlns:media='http://search.yahoo.com/mrss/' xmlns:dc='http://purl.org/dc/elements/1.1/'>"
                + "<channel><title>T</title>"
                + "<item><title>A</title><guid>urn:a</guid><dc:date>2024-06-01T10:00:00.123+02:00</dc:date>"
                + "<enclosure url='http://h/a.jpg' type='image/jpeg'/></item>"
                + "<item><title>no key</title><description>x</description></item>"
                + "<item><title>B</title><link>http://h/b</link><media:group>"
                + "<media:content url='http://h/b.mp4' type='video/mp4'/><media:content url='http://h/b.png' medium='image'/>"
                + "</media:group></item></channel></rss>");
        // The keyless item is dropped, and the other two keep their feed order.
        assertEquals(2, entries.size());
        Entity a = (Entity) entries.get(0);
        assertEquals("urn:a", a.getUrl());
        assertEquals("http://h/a.jpg", a.getImageUrl());
        // The +02:00 offset turns 10:00 local time into 08:00 UTC. The expected Date has no
        // milliseconds, so the .123 fraction must not survive parsing, or Date.equals fails.
        assertEquals(Date.from(Instant.parse("2024-06-01T08:00:00Z")), a.getPubdate());
        // An item with no description gets empty content, not null.
        assertEquals("", a.getContent());
        Entity b = (Entity) entries.get(1);
        // In a media:group the video/mp4 content becomes the playable video, and the
        // medium='image' content becomes the image without also setting a thumbnail.
        assertEquals("http://h/b.mp4", b.getPlayableVideoUrl());
        assertEquals("http://h/b.png", b.getImageUrl());
        assertNull(b.getThumbnailUrl());
    }

    /** Atom: the feed's author stands for entries without one, updated for a missing published, markup leaves the title. */
    @Test
    public void atomEntriesTakeFeedAuthorUpdatedDateAndPlainTitles() throws Exception {
        // The title is escaped HTML in an html-typed element. The feed-level author and the
        // updated element are the only sources for author and date.
        List entries = parse("<feed xmlns='http://www.w3.org/2005/Atom'><title>F</title><author><name>Team</name></author>"
                + "<entry><title type='html'>&lt;b&gt;Bold&lt;/b&gt; news</title><id>urn:e</id>"
                + "<updated>2024-04-01T12:00:00Z</updated></entry></feed>");
        Entity e = (Entity) entries.get(0);
        assertEquals("Bold news", e.getTitle());
        assertEquals("urn:e", e.getUrl());
        assertEquals("Team", e.getAuthorName());
        assertEquals(Date.from(Instant.parse("2024-04-01T12:00:00Z")), e.getPubdate());
    }
}
