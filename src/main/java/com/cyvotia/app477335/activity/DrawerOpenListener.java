package com.cyvotia.app477335.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app477335.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	private MainActivity activity;

	private CustomImageView view;
	
	private Rect rect;

    DrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect) {
    	this.activity = activity;
    	this.view = view;
    	this.rect = rect;
	}

	/**
	 * Updates the refresh icon's hit rectangle in the shared rect once the drawer has opened.
	 */
	@Override
	public final void onDrawerOpened() {
		MainActivity.updateRefreshHitRect(view, rect);
	}
}
