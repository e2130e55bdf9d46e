package com.cyvotia.app477335.ads;

/**
 * a simple callback interface for waiting for an ad to receive content
 */
public interface OnLoadedListener {

    /**
     * notification that the ad is loaded.
     */
    public void onLoaded();

}
