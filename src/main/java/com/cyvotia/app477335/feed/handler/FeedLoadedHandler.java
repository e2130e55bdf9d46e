/*
 * Handles the message sent when a feed has loaded. It swaps the section's spinner for its refresh
 * button and looks the feed up by url in the feed service. It fills the adapter with that feed's
 * entries and attaches the adapter and a new scroll listener to the list view. It then switches
 * views according to the configured view id.
 */
package com.cyvotia.app477335.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.dispatch.MessageHandler;
import com.cyvotia.app477335.feed.EntryAdapter;
import com.cyvotia.app477335.feed.FeedScrollListener;
import com.cyvotia.app477335.feed.components.Feed;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

import java.util.List;

public final class FeedLoadedHandler
  implements MessageHandler
{
  private EntryAdapter adapter;
  private FeedScrollListener scrollListener;
  /**
   * View to show after a successful load. A negative value leaves the current view in place, and
   * on failure it also keeps the error view from being shown.
   */
  private int viewId;

  public FeedLoadedHandler(EntryAdapter entryadapter, int viewId)
  {
    adapter = entryadapter;
    this.viewId = viewId;
  }

  @Override
  public final void handleMessage(BaseActivity baseactivity, Message message)
  {
    // Reads the url, view and section_view keys; a missing int key reads as 0.
    Bundle bundle = message.getData();
    String url = bundle.getString("url");
    int listViewId = bundle.getInt("view");
    int sectionViewId = bundle.getInt("section_view");
    SettingsComponent.getLogger().info("Feed [" + url + "] loaded");
    // Both lookups must find their views; a missing section view makes the next line throw.
    AbsListView abslistview = (AbsListView)baseactivity.findViewById(listViewId);
    View sectionView = baseactivity.findViewById(sectionViewId);
    View refreshView = sectionView.findViewById(R.id.slider_refresh);
    if(refreshView != null)
      refreshView.setVisibility(View.VISIBLE);
    View progressView = sectionView.findViewById(R.id.slider_progress);
    if(progressView != null)
      progressView.setVisibility(View.GONE);
    Feed feed = SystemManager.getInstance().getFeeds().getFeedService().findFeed(url);
    // A fresh listener is created and set on every load, replacing any earlier one on this list.
    scrollListener = new FeedScrollListener(adapter);
    abslistview.setOnScrollListener(scrollListener);
    if(feed != null)
    {
      adapter.setFeed(feed);
      adapter.setUrl(url);
      List list = feed.getEntries();
      // A null or empty entry list is only logged; it is still handed to the adapter.
      if(list == null || list.size() == 0)
        SettingsComponent.getLogger().warn("No entries for feed [" + url + "]");
      adapter.setEntries(list);
      // The adapter is reset and notified before it is attached, so the list starts from the new
      // entries.
      adapter.resetAdapter();
      adapter.notifyDataSetChanged();
      ((AdapterView)abslistview).setAdapter(adapter);
      // A negative view id turns off analytics tracking on both paths.
      if(viewId >= 0)
        SystemManager.getInstance().getViewSwitcher().showView(viewId);
    } else
    {
      SettingsComponent.getLogger().error("No reference for feed [" + url + "]");
      if(viewId >= 0)
        SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview);
    }
  }
}
