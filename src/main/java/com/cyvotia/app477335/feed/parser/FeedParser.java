/*
 * Reads the whole feed into a DOM, detects Atom by the root's namespace, and finds the element
 * that carries the feed metadata and items. Each item goes through the RSS or Atom field mapper,
 * then through parseExtensions for media and geo data; items left without a URL are dropped. The
 * helpers text, first and children do every lookup on direct children by namespace and local name.
 * setMedia decides which media URL goes into which field, and the first one of each kind wins.
 */
package com.cyvotia.app477335.feed.parser;

import android.text.Html;

import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.util.DateFormats;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * DOM parser for RSS 2.0, RSS 1.0 (RDF) and Atom feeds, with the Media RSS, enclosure, GeoRSS and
 * W3C geo extensions. The feed's url is the URL it was requested with.
 */
public final class FeedParser extends com.cyvotia.app477335.feed.FeedParser {
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String GEORSS = "http://www.georss.org/georss";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";

	// ISO 8601 forms used by Atom and dc:date, tried after the RFC 822 form of RSS pubDate
	private static final String[] ISO_DATES = { "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd" };

	public FeedParser() {
	}

	@Override
	public Feed parse(String uri, InputStream src) throws SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Needed for getNamespaceURI and getLocalName: without it local names are null and
		// children would match nothing.
		factory.setNamespaceAware(true);
		Element root;
		try {
			root = factory.newDocumentBuilder().parse(src).getDocumentElement();
		} catch (IOException e) {
			// Wrapped so callers only have to handle the two declared exceptions.
			throw new SAXException(e);
		}
		boolean atom = ATOM.equals(root.getNamespaceURI());
		// RSS 2.0 and 1.0 describe the feed in <channel>; RSS 2.0 items are inside it, RSS 1.0
		// items are its siblings.
		Element channel = atom ? root : first(root, "*", "channel");
		// A root with no channel child, such as an unknown format, is treated as the channel
		// itself.
		if (channel == null) channel = root;
		// Null for RSS 2.0, which has no namespace; children then match only un-namespaced
		// elements.
		String ns = channel.getNamespaceURI();

		Feed feed = new Feed();
		feed.setUrl(uri);
		feed.setTitle(text(channel, ns, "title"));
		String link = atom ? atomLink(channel, "alternate") : text(channel, ns, "link");
		feed.setBaseUrl(link != null ? link : uri);
		// Atom only: the feed-level author name, used for entries that lack their own. A missing
		// author element passes through first and text as null.
		String feedAuthor = atom ? text(first(channel, ATOM, "author"), ATOM, "name") : null;

		List items = children(channel, ns, atom ? "entry" : "item");
		// RSS 1.0 keeps its items beside the channel, directly under the root.
		if (items.isEmpty()) items = children(root, ns, "item");
		List entries = new ArrayList();
		for (Object o : items) {
			Entity entity = atom ? parseAtomEntry((Element) o, feedAuthor) : parseRssItem((Element) o, ns);
			if (entity.getUrl() == null) continue; // nothing to key it by
			// Runs after the format mapper, so enclosures already set keep priority over Media RSS
			// content, because setMedia never overwrites.
			parseExtensions((Element) o, entity);
			entries.add(entity);
		}
		feed.setEntries(entries);
		return feed;
	}

	private static Entity parseRssItem(Element item, String ns) {
		Entity entity = new Entity();
		entity.setTitle(text(item, ns, "title"));
		entity.setLink(text(item, ns, "link"));
		String url = entity.getLink();
		// URL order is link, then guid, then rdf:about; e.g. an item with only a guid is keyed and
		// stored by the guid text.
		if (url == null) url = text(item, ns, "guid");
		if (url == null && item.hasAttributeNS(RDF, "about")) url = item.getAttributeNS(RDF, "about");
		entity.setUrl(url);
		String description = text(item, ns, "description");
		String content = text(item, CONTENT, "encoded");
		// Summary prefers the description, content prefers content:encoded. For example, an item
		// with only content:encoded of "<p>Hi <b>you</b></p>" gets the summary "Hi you" and the
		// HTML as its content.
		entity.setSummary(plain(description != null ? description : content));
		entity.setContent(content != null ? content : description != null ? description : "");
		String author = text(item, DC, "creator");
		entity.setAuthorName(author != null ? author : text(item, ns, "author"));
		String date = text(item, ns, "pubDate");
		entity.setPubdate(parseDate(date != null ? date : text(item, DC, "date")));
		for (Object o : children(item, ns, "enclosure")) {
			Element enclosure = (Element) o;
			// getAttribute returns an empty string for a missing attribute, which setMedia reads
			// as no URL or no type.
			setMedia(entity, enclosure.getAttribute("url"), enclosure.getAttribute("type"));
		}
		return entity;
	}

	private static Entity parseAtomEntry(Element entry, String feedAuthor) {
		Entity entity = new Entity();
		// Atom titles may carry markup, so they are reduced to text the same way as the summary.
		entity.setTitle(plain(text(entry, ATOM, "title")));
		entity.setLink(atomLink(entry, "alternate"));
		entity.setUrl(entity.getLink() != null ? entity.getLink() : text(entry, ATOM, "id"));
		String summary = text(entry, ATOM, "summary");
		String content = text(entry, ATOM, "content");
		entity.setSummary(plain(summary != null ? summary : content));
		entity.setContent(content != null ? content : summary != null ? summary : "");
		String author = text(first(entry, ATOM, "author"), ATOM, "name");
		entity.setAuthorName(author != null ? author : feedAuthor);
		String date = text(entry, ATOM, "published");
		entity.setPubdate(parseDate(date != null ? date : text(entry, ATOM, "updated")));
		for (Object o : children(entry, ATOM, "link")) {
			Element l = (Element) o;
			// Only rel="enclosure" links carry media here; a link without rel is taken by atomLink
			// as the alternate link.
			if ("enclosure".equals(l.getAttribute("rel"))) setMedia(entity, l.getAttribute("href"), l.getAttribute("type"));
		}
		return entity;
	}

	/**
	 * Media RSS thumbnails and contents (also inside media:group) and the geo point.
	 */
	private static void parseExtensions(Element item, Entity entity) {
		// getElementsByTagNameNS searches all descendants, not just children, and only the first
		// thumbnail is kept.
		NodeList list = item.getElementsByTagNameNS(MEDIA, "thumbnail");
		if (list.getLength() > 0) entity.setThumbnailUrl(((Element) list.item(0)).getAttribute("url"));
		list = item.getElementsByTagNameNS(MEDIA, "content");
		for (int i = 0; i < list.getLength(); i++) {
			Element content = (Element) list.item(i);
			String medium = content.getAttribute("medium");
			// medium wins over type; e.g. medium="video" with type="application/x-mpegURL" is
			// filed as video.
			setMedia(entity, content.getAttribute("url"), medium.length() > 0 ? medium : content.getAttribute("type"));
		}
		// An item that has a thumbnail but no image uses the thumbnail as its image.
		if (entity.getImageUrl() == null) entity.setImageUrl(entity.getThumbnailUrl());

		String point = text(item, GEORSS, "point");
		if (point != null) {
			// Expects two whitespace-separated numbers, e.g. "45.25 -73.5" gives lat 45.25 and
			// long -73.5. Any other count leaves the geo point unset, and W3C geo is not tried,
			// because it is read only when georss:point is absent.
			String[] latLong = point.split("\\s+");
			if (latLong.length == 2) {
				entity.setGeoPointLat(latLong[0]);
				entity.setGeoPointLong(latLong[1]);
			}
		} else {
			list = item.getElementsByTagNameNS(GEO, "lat");
			NodeList longs = item.getElementsByTagNameNS(GEO, "long");
			if (list.getLength() > 0 && longs.getLength() > 0) {
				entity.setGeoPointLat(list.item(0).getTextContent().trim());
				entity.setGeoPointLong(longs.item(0).getTextContent().trim());
			}
		}
	}

	/**
	 * Files the URL as audio, video or image by its MIME type or medium; the first of each kind
	 * wins. Media without a type counts as an image.
	 */
	private static void setMedia(Entity entity, String url, String type) {
		// An empty URL means the attribute was missing. Types other than audio, video, image or
		// empty, such as application/pdf, are ignored.
		if (url.length() == 0) return;
		if (type.startsWith("audio")) {
			if (entity.getPlayableAudioUrl() == null) entity.setPlayableAudioUrl(url);
		} else if (type.startsWith("video")) {
			if (entity.getPlayableVideoUrl() == null) entity.setPlayableVideoUrl(url);
		} else if (type.length() == 0 || type.startsWith("image")) {
			if (entity.getImageUrl() == null) entity.setImageUrl(url);
		}
	}

	private static String atomLink(Element parent, String rel) {
		for (Object o : children(parent, ATOM, "link")) {
			Element l = (Element) o;
			String r = l.getAttribute("rel");
			// A link without rel counts as a match, since Atom's default relation is alternate;
			// the first match in document order wins.
			if (r.length() == 0 || r.equals(rel)) return l.getAttribute("href");
		}
		return null;
	}

	private static Date parseDate(String text) {
		if (text == null) return null;
		// httpDateFormat is shared and SimpleDateFormat keeps parse state, so access to it is
		// serialized.
		synchronized (DateFormats.httpDateFormat) {
			try {
				return DateFormats.httpDateFormat.parse(text);
			} catch (ParseException e) {
				// not RFC 822, try ISO 8601
			}
		}
		// Drops the fractional seconds the patterns cannot read, e.g. "T10:15:30.250+01:00"
		// becomes "T10:15:30+01:00".
		String iso = text.replaceFirst("(T\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1");
		// The most specific pattern comes first, because DateFormat.parse(String) may stop before
		// the end of the text; the date-only form would also accept a full timestamp and lose its
		// time. XXX accepts Z or an offset such as +01:00.
		for (String pattern : ISO_DATES) {
			try {
				DateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
				return format.parse(iso);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	/** Text of HTML markup, for the one-line summary. */
	private static String plain(String html) {
		if (html == null) return null;
		// Html.fromHtml turns embedded images into U+FFFC. Those characters and runs of whitespace
		// all become single spaces.
		return Html.fromHtml(html).toString().replace('\uFFFC', ' ').replaceAll("\\s+", " ").trim();
	}

	/** Trimmed text of the first matching child, or null when it is missing or empty. */
	private static String text(Element parent, String ns, String name) {
		Element e = first(parent, ns, name);
		if (e == null) return null;
		String text = e.getTextContent().trim();
		// Empty text counts as missing, so the callers' null checks fall through to the next
		// source.
		return text.length() > 0 ? text : null;
	}

	private static Element first(Element parent, String ns, String name) {
		// A null parent gives null, so lookups can chain on an element that may be absent.
		if (parent == null) return null;
		List list = children(parent, ns, name);
		return list.isEmpty() ? null : (Element) list.get(0);
	}

	/** Child elements with the given namespace (null: none, "*": any) and local name. */
	private static List children(Element parent, String ns, String name) {
		List result = new ArrayList();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())
					&& (ns == null ? n.getNamespaceURI() == null : ns.equals("*") || ns.equals(n.getNamespaceURI())))
				result.add(n);
		}
		return result;
	}
}
