package com.cyvotia.app477335.feed.components;

import com.j256.ormlite.field.DatabaseField;

/**
 * Join row that links one Feed to one Entity.
 */
public class FeedEntity {
	// use an Integer object id so that it will be null if not set
	@DatabaseField(generatedId = true)
	private Integer id;

	// constructor need for ORMlite
	public FeedEntity() {
	}

	/**
	 * ORMLite stores only the related object's id in this column.
	 */
	@DatabaseField(columnName = "feed_id", foreign = true)
	private Feed feed;

	@DatabaseField(columnName = "entity_id", foreign = true)
	private Entity entity;

	public FeedEntity(Feed feed, Entity entity) {
		this.feed = feed;
		this.entity = entity;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final Entity getEntity() {
		return entity;
	}

	public final void setEntity(Entity entity) {
		this.entity = entity;
	}

	/**
	 * Stays null until ORMLite generates the id on insert.
	 */
	public final Integer getId() {
		return id;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

}
