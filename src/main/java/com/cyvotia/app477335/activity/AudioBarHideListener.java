/*
 * Subclass that adds nothing of its own: it passes the activity and the audio bar view straight up
 * to ViewHideListener, which does the hiding.
 */
package com.cyvotia.app477335.activity;

import android.view.View;

/**
 * Hides the entry page's audio bar once its slide-up animation ends.
 */
final class AudioBarHideListener extends ViewHideListener
{
	AudioBarHideListener(WebViewActivity activity, View view)
	{
		super(activity, view);
	}
}
