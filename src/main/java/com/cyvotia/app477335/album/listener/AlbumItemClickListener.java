/*
 * Opens AlbumImageActivity for the tapped thumbnail, passing the entry's feed URL, image URL and
 * title as intent extras.
 */
package com.cyvotia.app477335.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app477335.activity.AlbumImageActivity;
import com.cyvotia.app477335.album.ThumbnailFeedAdapter;
import com.cyvotia.app477335.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	
	public AlbumItemClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Assumes the list is backed by a ThumbnailFeedAdapter; any other adapter causes a
		// ClassCastException here.
		ThumbnailFeedAdapter adapter = (ThumbnailFeedAdapter)parent.getAdapter();
		// The click position indexes straight into the adapter's entry list, so the list must be
		// in the order the cells are shown.
		Entity entity = (Entity)adapter.getEntries().get(position);

		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("feed_url", entity.getUrl());
		intent.putExtra("url", entity.getImageUrl());
		intent.putExtra("caption", entity.getTitle());

		context.startActivity(intent);
	}
	
}
