/*
 * ORMLite record for a feed, plus its parsed entries held only in memory. The parser sets url,
 * title, baseUrl and entries, and leaves id and lastUpdated unset.
 */
package com.cyvotia.app477335.feed.components;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.j256.ormlite.field.DatabaseField;

/**
 * One feed (channel). Stored in table Feed; its entries are linked through FeedEntity.
 */
public class Feed {
	// use an Integer object id so that it will be null if not set
	@DatabaseField(generatedId = true)
	private Integer id;

	// the URL the feed was requested with
	@DatabaseField
	private String url;

	@DatabaseField
	private String title;

	/**
	 * The feed's own site link, or the request URL when the feed gives none.
	 */
	@DatabaseField
	private String baseUrl;

	@DatabaseField
	private Date lastUpdated;

	// not a column: filled by the parser or from the store
	private List entries = new ArrayList();

	// constructor need for ORMlite
	public Feed() {
	}

	public final Integer getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List getEntries() {
		return entries;
	}

	public final void setEntries(List entries) {
		this.entries = entries;
	}

	/**
	 * Returns the entry with the given URL, or null.
	 */
	public final Entity findByUrl(String entryUrl) {
		// Linear scan with equals, one pass per lookup. Each element is cast to Entity, so the
		// list must hold only entries.
		for (Object o : entries) {
			Entity entity = (Entity) o;
			if (entity.getUrl().equals(entryUrl)) return entity;
		}
		return null;
	}

}
