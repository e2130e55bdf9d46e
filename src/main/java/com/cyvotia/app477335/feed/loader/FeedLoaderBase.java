/*
 * Plugs feed parsing into the Fetcher framework. createResult supplies the FeedResult that parse
 * later receives as its Status. parse fills it with the feed parsed from the stream and the
 * locator's url.
 */
package com.cyvotia.app477335.feed.loader;

import com.cyvotia.app477335.download.Downloader;
import com.cyvotia.app477335.feed.FeedParser;
import com.cyvotia.app477335.fetch.Fetcher;
import com.cyvotia.app477335.fetch.Locator;
import com.cyvotia.app477335.fetch.Status;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoaderBase extends Fetcher
{
  private FeedParser feedParser;

  @Override
  public final Status createResult()
  {
    return new FeedResult();
  }

  @Override
  public final void parse(Status status, Locator locator, InputStream inputstream)
    throws SAXException, ParserConfigurationException
  {
    // The cast relies on the status having come from createResult.
    FeedResult feedresult = (FeedResult)status;
    feedresult.setFeed(feedParser.parse(locator.getUrl(), inputstream));
    // The status is set only after parsing returns, so a parser exception leaves it unset.
    feedresult.setStatus(0x1000001);
  }

  public FeedLoaderBase(FeedParser feedparser, Downloader downloader)
  {
    super(downloader);
    feedParser = feedparser;
  }

  public final FeedParser getFeedParser()
  {
    return feedParser;
  }
}
