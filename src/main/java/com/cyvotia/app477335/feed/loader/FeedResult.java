/*
 * Status object carrying the parsed Feed beside the BaseStatus fields; the feed stays null until
 * it is set.
 */
package com.cyvotia.app477335.feed.loader;

import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.fetch.BaseStatus;

public final class FeedResult extends BaseStatus
{
  private Feed feed;

  public final Feed getFeed()
  {
    return feed;
  }

  public final void setFeed(Feed feed)
  {
    this.feed = feed;
  }
}
