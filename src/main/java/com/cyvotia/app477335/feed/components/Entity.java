/*
 * ORMLite-mapped record for one feed entry, filled by the feed parser and shown through
 * ViewHolder. The url column is the primary key, so two entries with the same URL map to one row.
 * Media and geo fields are plain strings left null when the feed gave none, while content starts
 * as an empty string.
 */
package com.cyvotia.app477335.feed.components;

import java.util.Date;

import com.cyvotia.app477335.feedstore.Identifiable;
import com.j256.ormlite.field.DatabaseField;

/**
 * One feed entry. Stored in table Entity, keyed by its URL; status 1 hides it.
 */
public class Entity implements Identifiable {
	/**
	 * Also the key for Feed.findByUrl. The parser drops items that yield no URL, so parsed entries
	 * always have one.
	 */
	@DatabaseField(id = true, columnName = "url")
	private String url;

	@DatabaseField
	private int status;

	@DatabaseField
	private String title;

	@DatabaseField
	private String link;

	@DatabaseField
	private String summary;

	/**
	 * Defaults to empty rather than null. The parser never stores null here either: it falls back
	 * to the summary or description, then to "".
	 */
	@DatabaseField
	private String content = "";

	@DatabaseField
	private String authorName;

	@DatabaseField
	private Date pubdate;

	@DatabaseField
	private String imageUrl;

	@DatabaseField
	private String thumbnailUrl;

	@DatabaseField
	private String playableAudioUrl;

	@DatabaseField
	private String playableVideoUrl;

	/**
	 * Kept as the feed's own text, e.g. "45.25" from a georss:point, and not parsed to a number.
	 */
	@DatabaseField
	private String geoPointLat;

	@DatabaseField
	private String geoPointLong;

	/**
	 * Only setters exist here; ORMLite reads and writes the columns through the fields themselves.
	 */
	@DatabaseField
	private Date dateCreated;

	@DatabaseField
	private Date dateModified;

	// constructor need for ORMlite
	public Entity() {
	}

	/**
	 * Same value as getUrl, typed Object to meet the Identifiable contract.
	 */
	public Object getIdentifier() {
		return url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

}
