/*
 * Provides a feed loader with neither parser nor downloader, constructible only from within this
 * package.
 */
package com.cyvotia.app477335.feed.loader;

public final class DefaultFeedLoader extends FeedLoaderBase
{
  protected DefaultFeedLoader()
  {
    super(null, null);
  }
}
