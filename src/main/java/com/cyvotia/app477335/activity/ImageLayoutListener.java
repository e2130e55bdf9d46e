package com.cyvotia.app477335.activity;

import android.graphics.Rect;

import com.cyvotia.app477335.ui.CustomImageView;
import com.cyvotia.app477335.ui.CustomImageView.OnLayoutListener;

final class ImageLayoutListener implements OnLayoutListener {
	private MainActivity activity;

	private CustomImageView view;

	private Rect rect;

    ImageLayoutListener(MainActivity activity, CustomImageView view, Rect rect) {
    	this.activity = activity;
    	this.view = view;
    	this.rect = rect;
	}

	/**
	 * Updates the refresh icon's hit rectangle in the shared rect each time the image is laid out.
	 */
	@Override
	public final void onLayout() {
		MainActivity.updateRefreshHitRect(view, rect);
	}
}
