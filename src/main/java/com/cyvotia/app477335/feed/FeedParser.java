/*
 * Contract for turning an input stream fetched from a uri into a Feed object.
 */
package com.cyvotia.app477335.feed;

import com.cyvotia.app477335.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
	public abstract Feed parse(String uri, InputStream src) throws SAXException, ParserConfigurationException;
}
