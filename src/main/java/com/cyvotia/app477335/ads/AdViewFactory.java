package com.cyvotia.app477335.ads;

import android.app.Activity;
import android.view.View;

/**
 * bindListener accepts a null listener. The ad still loads, but with no callback.
 */
public interface AdViewFactory {

    /**
     * create and return a view that will hold the ad content.
     */
    public View createView(Activity activity, View adContainer);

    /**
     * bind the view and listen for callbacks, if a listener exists
     */
    public void bindListener(View adView, OnLoadedListener listener);
}
