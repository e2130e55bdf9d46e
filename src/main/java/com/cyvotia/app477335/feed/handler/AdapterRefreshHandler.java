/*
 * Refreshes the feed list's adapter when a message arrives, or marks it paused while it is
 * disabled during scrolling, so that FeedScrollListener refreshes it once scrolling stops.
 */
package com.cyvotia.app477335.feed.handler;

import android.os.Message;

import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.dispatch.MessageHandler;
import com.cyvotia.app477335.feed.EntryAdapter;

public final class AdapterRefreshHandler
  implements MessageHandler
{
  private EntryAdapter adapter;

  public AdapterRefreshHandler(EntryAdapter entryadapter)
  {
    adapter = entryadapter;
  }

  @Override
  public final void handleMessage(BaseActivity baseactivity, Message message)
  {
    if(adapter.isEnabled())
      adapter.notifyDataSetChanged();
    else
      adapter.pause();
  }
}
