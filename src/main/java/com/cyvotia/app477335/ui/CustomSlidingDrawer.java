package com.cyvotia.app477335.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app477335.lifecycle.SettingsComponent;

/**
 * SlidingDrawer that consumes every touch event delivered to it directly.
 *
 */
public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception is left entirely to SlidingDrawer.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SettingsComponent.getLogger().info("CustomSlidingDrawer touched");

        // SlidingDrawer drags and toggles the drawer, and every touch is consumed, so touches go no
        // further than this drawer.
        super.onTouchEvent(event);
        return true;
    }
}
