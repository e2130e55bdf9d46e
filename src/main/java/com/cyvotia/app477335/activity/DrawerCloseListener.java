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
	 * Repositions the refresh icon against the shared rect once the drawer has closed.
	 */
	@Override
	public final void onDrawerClosed() {
		MainActivity.positionRefreshIcon(view, rect);
	}
}
