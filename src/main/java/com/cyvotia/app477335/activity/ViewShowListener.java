/*
 * Animation listener that makes its view VISIBLE when a fade-in starts, so the view shows while
 * its alpha rises; end and repeat events are ignored. VideoViewActivityNew.fadeIn attaches it.
 */
package com.cyvotia.app477335.activity;

import android.view.View;
import android.view.animation.Animation;

final class ViewShowListener implements Animation.AnimationListener
{
	private View view;
	private VideoViewActivityNew videoActivity;

	ViewShowListener(VideoViewActivityNew videoActivity, View view)
	{
		this.videoActivity = videoActivity;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		view.setVisibility(View.VISIBLE);
	}
}
