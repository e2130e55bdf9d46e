/*
 * Concrete entry adapter that fills the feed_entry row layout. bindViews runs once per new row to
 * look up its child views and apply theme colors. bindEntry runs on every getView to write an
 * entry's title, summary, author and date into the row, and to show the audio, video and location
 * markers. Views missing from the layout are null in the holder and are skipped.
 */
package com.cyvotia.app477335.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.config.AppInfo;
import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.image.listener.ImageLoadListener;
import com.cyvotia.app477335.ui.ViewHolder;
import com.cyvotia.app477335.util.DateFormats;
import com.cyvotia.app477335.util.StringUtil;

public final class FeedEntryAdapter extends EntryAdapter {

	public FeedEntryAdapter(Context aContext, ImageLoadListener msgHandler) {
		super(aContext, msgHandler);
	}

  @Override
  public final View inflateView(LayoutInflater inflater) {
    // Inflating with a null parent means the row's own layout params are not applied against the
    // list.
    return inflater.inflate(R.layout.feed_entry, null);
  }

  @Override
  public final void bindViews(View convertView, ViewHolder viewHolder) {
    // Any of these lookups yields null if the id is absent from the layout, which is why bindEntry
    // checks each field before use.
    viewHolder.row = (ViewGroup) convertView.findViewById(R.id.list_row);
    viewHolder.title = (TextView) convertView.findViewById(R.id.entryTitle);
    viewHolder.description = (TextView) convertView.findViewById(R.id.entryDescription);
    viewHolder.author = (TextView) convertView.findViewById(R.id.authorName);
    viewHolder.pubDate = (TextView) convertView.findViewById(R.id.pubDate);
    viewHolder.audioIcon = (ImageView) convertView.findViewById(R.id.entryAudioIcon);
    viewHolder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
    viewHolder.movieIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);
      
		// These colors are applied again in bindEntry, so reused rows pick up the current theme's
		// colors on each bind.
		viewHolder.description.setTextColor(SystemManager.getInstance().getConfig().getConfig()
				.getTheme().getRowDescColor());
		viewHolder.title.setTextColor(SystemManager.getInstance().getConfig().getConfig()
				.getTheme().getRowTitleColor());
		// Unlike the theme colors, the date color is set only when the row is first created.
		viewHolder.pubDate.setTextColor(convertView.getResources().getColor(R.color.lightgray));
  }

  @Override
  public final void bindEntry(ViewHolder viewHolder, Entity data) {
  	// An entry gets each marker based only on whether the matching value is present; for location,
  	// only the latitude is checked.
  	final String audioUrl = data.getPlayableAudioUrl();
  	final String movieUrl = data.getPlayableVideoUrl();
  	final String geoLat = data.getGeoPointLat();
  	
  	final AppInfo appInfo = SystemManager.getInstance().getConfig().getConfig();
  	
		//Set visibilities:
  	if (viewHolder.movieIcon != null)
  	if (!StringUtil.isNullText(movieUrl))
  		viewHolder.movieIcon.setVisibility(View.VISIBLE);
  	else
  		viewHolder.movieIcon.setVisibility(View.GONE);
  	
  	// In each nested if without braces, the else pairs with the inner if, so a missing icon view
  	// is simply left alone.
  	if (viewHolder.audioIcon != null)
  	if (!StringUtil.isNullText(audioUrl))
  		viewHolder.audioIcon.setVisibility(View.VISIBLE);
  	else
  		viewHolder.audioIcon.setVisibility(View.GONE);
  	if (viewHolder.geoIcon != null)
  	if (!StringUtil.isNullText(geoLat))
  		viewHolder.geoIcon.setVisibility(View.VISIBLE);
  	else
  		viewHolder.geoIcon.setVisibility(View.GONE);
  	
  	//Styles
  	if (viewHolder.title != null) {
  		// Title and summary are set without an emptiness check, unlike author and date, which hide
  		// their views when absent.
  		viewHolder.title.setText(data.getTitle());
  		viewHolder.title.setTextColor(appInfo.getTheme().getRowTitleColor());
  	}
  	if (viewHolder.description != null) {
  		viewHolder.description.setText(data.getSummary());
  		viewHolder.description.setTextColor(appInfo.getTheme().getRowDescColor());
  	}
  	if (viewHolder.author != null) {
  		if (!StringUtil.isNullText(data.getAuthorName())) {
  			viewHolder.author.setVisibility(View.VISIBLE);
  			viewHolder.author.setTextColor(appInfo.getTheme().getRowTitleColor());
  			viewHolder.author.setText(data.getAuthorName());
  		} else
  			viewHolder.author.setVisibility(View.GONE);
  	}
  	
  	if (viewHolder.pubDate != null) {
  		// The date is formatted with the shared DateFormats.dateTimeFormat instance.
  		if (data.getPubdate() != null) {
  			viewHolder.pubDate.setVisibility(View.VISIBLE);
  			viewHolder.pubDate.setText(DateFormats.dateTimeFormat.format(data.getPubdate()));
  		} else
  			viewHolder.pubDate.setVisibility(View.GONE);
  	}
  }

	@Override
	public final ImageView findIconView(View convertView) {
		// Supplies the icon view that EntryAdapter shows and hides for cached thumbnails.
		return (ImageView) convertView.findViewById(R.id.entryIcon);
	}

}
