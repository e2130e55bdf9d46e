/*
 * Supplies list cells that are bare ImageViews, sized from the configured thumbnail dimensions
 * scaled by screen density. The bind hooks do nothing. findIconView hands the cell itself back as
 * the icon view.
 */
package com.cyvotia.app477335.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.album.callback.ContextCallback;
import com.cyvotia.app477335.feed.EntryAdapter;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.ui.ViewHolder;

public final class ThumbnailFeedAdapter extends EntryAdapter {

	/**
	 * Thumbnail size in density-independent units, 64 when the setting is absent; the constructor
	 * converts it to pixels.
	 */
	private int thumbWidth = SystemManager.getInstance().getConfig().getSettingsStore().getInt("image.thumbnail.width", 64);
	
	private int thumbHeight = SystemManager.getInstance().getConfig().getSettingsStore().getInt("image.thumbnail.height", 64);

	public ThumbnailFeedAdapter(Context context, ContextCallback callback) {
		super(context, callback);
		
		// Scale to pixels for the current density
		float scalar = SystemManager.getInstance().getDisplay().getDisplayMetrics().density;
		// Compound assignment truncates the float product back to int, e.g. 64 at density 1.5
		// gives 96 and at 1.33 gives 85.
		thumbWidth *= scalar;
		thumbHeight *= scalar;
	}

	@Override
	public final View inflateView(LayoutInflater inflater) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding is in raw pixels and is not scaled by density.
		view.setPadding(5, 5, 5, 5);
		return view;
	}

	@Override
	public final void bindViews(View layout, ViewHolder binder) { }

	@Override
	public final void bindEntry(ViewHolder binder, Entity entity) { }

	@Override
	public final ImageView findIconView(View layout) {
		// The cast holds because inflateView returns the ImageView as the whole cell layout.
		return (ImageView) layout;
	}

}
