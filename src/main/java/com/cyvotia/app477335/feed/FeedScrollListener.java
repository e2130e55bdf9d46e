package com.cyvotia.app477335.feed;

import android.widget.AbsListView;

public final class FeedScrollListener
    implements AbsListView.OnScrollListener
{

    public FeedScrollListener(EntryAdapter entryadapter)
    {
        adapter = entryadapter;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // Non-zero states mean the list is moving. The adapter stays disabled until scrolling
        // stops.
        if(i != 0)
            adapter.setEnabled(false);
        else
       {
            adapter.setEnabled(true);
            // Refreshes skipped while scrolling paused the adapter, so one notify here shows them.
            if(adapter.isPaused())
            {
                adapter.resume();

               adapter.notifyDataSetChanged();
            }
        }
    }

    private EntryAdapter adapter;
}
