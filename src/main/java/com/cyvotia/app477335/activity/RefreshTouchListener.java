/*
 * Touch handler that calls refresh when a press starts inside the shared refresh rectangle. Only
 * that case consumes the event; other presses, moves and ups return false so the view still
 * handles them.
 */
package com.cyvotia.app477335.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app477335.lifecycle.SettingsComponent;

final class RefreshTouchListener implements View.OnTouchListener {
	private MainActivity activity;
	
	private Rect rect;

	RefreshTouchListener(MainActivity activity, Rect rect) {
		this.activity = activity;
		this.rect = rect;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (SettingsComponent.getLogger().isDebugEnabled()) {
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				SettingsComponent.getLogger().debug("Slider touch at [" + x + "," + y + "]");
			}
			
			// Raw coordinates are screen based, so the shared rect must hold screen coordinates
			// for this test to match.
			if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				if (SettingsComponent.getLogger().isDebugEnabled()) {
					SettingsComponent.getLogger().debug("Refresh touched");
				}
				activity.refresh();
				return true;
			}
		}
		return false;
	}
}
