/*
 * URL callback that starts VideoViewActivityNew with the entity's playable video URL in the url
 * extra. The url passed in is not used, so the video is always the one from the entity set at
 * construction.
 */
package com.cyvotia.app477335.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app477335.feed.components.Entity;
import com.cyvotia.app477335.web.UrlCallback;

final class VideoLaunchListener implements UrlCallback {
	private WebViewActivity activity;
	
	private Entity entity;
	
	private Context context;

	public VideoLaunchListener(WebViewActivity activity, Context context, 
			Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}
	
	@Override
	public final void invoke(String url) {
		Intent intent = new Intent(context, VideoViewActivityNew.class);
        intent.putExtra("url", entity.getPlayableVideoUrl());
        activity.startActivity(intent);
	}
}
