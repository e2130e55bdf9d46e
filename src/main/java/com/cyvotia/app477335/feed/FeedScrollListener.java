/*
 * Keeps an EntryAdapter disabled while its list scrolls; once scrolling stops, it re-enables the
 * adapter and refreshes it if updates were held back in the meantime.
 */
package com.cyvotia.app477335.feed;

import android.widget.AbsListView;

public final class FeedScrollListener
    implements AbsListView.OnScrollListener
{

    public FeedScrollListener(EntryAdapter entryadapter)
    {
        adapter = entryadapter;
    }

    /**
     * Per-frame scroll positions are ignored; only changes of scroll state matter here.
     */
    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
        // Any state but idle means the list is moving. The adapter stays disabled until scrolling
        // stops.
        if(scrollState != SCROLL_STATE_IDLE)
            adapter.setEnabled(false);
        else
       {
            adapter.setEnabled(true);
            // AdapterRefreshHandler pauses a disabled adapter instead of refreshing it. A refresh
            // is therefore owed here, and is done once after resuming.
            if(adapter.isPaused())
            {
                adapter.resume();

               adapter.notifyDataSetChanged();
            }
        }
    }

    private EntryAdapter adapter;
}
