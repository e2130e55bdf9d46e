/*
 * Public feed loader that hands the given parser and downloader straight to FeedLoaderBase and
 * adds no behavior.
 */
package com.cyvotia.app477335.feed.loader;

import com.cyvotia.app477335.download.Downloader;
import com.cyvotia.app477335.feed.FeedParser;

public final class FeedLoader extends FeedLoaderBase
{
  public FeedLoader(FeedParser feedparser, Downloader downloader)
  {
    super(feedparser, downloader);
  }
}
