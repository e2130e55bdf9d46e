/*
 * Opens WebViewActivity when a row of a feed list is tapped, passing the adapter's feed URL plus
 * the tapped entry's URL and title as intent extras. The list's adapter must be a
 * FeedEntryAdapter, and the click position indexes its entry list directly.
 */
package com.cyvotia.app477335.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app477335.activity.WebViewActivity;
import com.cyvotia.app477335.feed.FeedEntryAdapter;
import com.cyvotia.app477335.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	
	public FeedItemClickListener(final Context context) {
		this.context = context;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		FeedEntryAdapter feedEntryAdapter = (FeedEntryAdapter) parent.getAdapter();
		
		Intent intent = new Intent(this.context, WebViewActivity.class);
		intent.putExtra("url", feedEntryAdapter.getUrl());
		Entity entity = (Entity) feedEntryAdapter.getEntries().get(position);
		// A null entry still opens the activity, but with only the feed URL extra.
		if (entity != null) {
			intent.putExtra("entry_url", entity.getUrl());
			intent.putExtra("caption", entity.getTitle());
		}
		context.startActivity(intent);
	}
}
