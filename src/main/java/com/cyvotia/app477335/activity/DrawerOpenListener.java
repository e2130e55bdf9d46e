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
	 * Repositions the refresh icon against the shared rect once the drawer has opened.
	 */
	@Override
	public final void onDrawerOpened() {
		MainActivity.positionRefreshIcon(view, rect);
	}
}
