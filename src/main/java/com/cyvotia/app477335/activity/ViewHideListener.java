/*
 * Animation listener that sets the given view to GONE when the animation it is attached to ends.
 * Start and repeat do nothing, and all three callbacks are final, so a subclass can only choose
 * which view is hidden.
 */
package com.cyvotia.app477335.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its hiding animation ends.
 */
class ViewHideListener implements Animation.AnimationListener
{
	private View view;

	ViewHideListener(Activity activity, View view)
	{
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
