package com.cyvotia.app477335.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app477335.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	private MainActivity activity;

	private CustomImageView view;
	
	private Rect rect;

    DrawerCloseListener(MainActivity activity, CustomImageView view, Rect rect) {
    	this.activity = activity;
    	this.view = view;
    	this.rect = rect;
	}

	/**
	 * Updates the refresh icon's hit rectangle in the shared rect once the drawer has closed.
	 */
	@Override
	public final void onDrawerClosed() {
		MainActivity.updateRefreshHitRect(view, rect);
	}
}
