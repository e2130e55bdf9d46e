/*
 * URL callback that opens MapViewActivity for the entity given at construction, with its latitude,
 * longitude and title in the lat, long and caption extras. The url argument is ignored, and the
 * intent is built from the stored context but started from the activity.
 */
package com.cyvotia.app477335.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.web.UrlCallback;

final class MapLaunchListener implements UrlCallback {
	private WebViewActivity activity;
	
	private Entity entity;
	
	private Context context;

	public MapLaunchListener(WebViewActivity activity, Context context, 
			Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}
	
	@Override
	public final void invoke(String url) {
		Intent intent = new Intent(context, MapViewActivity.class);
		intent.putExtra("lat", entity.getGeoPointLat());
		intent.putExtra("long", entity.getGeoPointLong());
		intent.putExtra("caption", entity.getTitle());
		activity.startActivity(intent);
	}
}
