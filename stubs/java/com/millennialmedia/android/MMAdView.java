// Stand-in for Millennial Media's MMAdView (the ad SDK is not served by any registry): a plain,
// empty view that logs the ad it is asked for and shows nothing.
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
    private final String apid;
    private final String adType;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable metadata) {
        super(activity);
        this.apid = apid;
        this.adType = adType;
        Log.i("MMAdView", "created apid=" + apid + " type=" + adType + " refresh=" + refreshInterval + " metadata=" + metadata);
    }

    public void callForAd() {
        Log.i("MMAdView", "callForAd apid=" + apid + " type=" + adType);
    }
}
