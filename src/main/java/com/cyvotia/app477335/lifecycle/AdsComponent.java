/*
 * Picks an ad view factory by the ad type in the app config and uses it to build and bind ad
 * views. init registers four factories under fixed names and computes adsEnabled once from the
 * ads.enabled setting, an ad type that StringUtil.isNullText rejects, and network availability at
 * start time. isAdsEnabled reports that stored flag. show and createView look up the factory again
 * on each call, so an ad type with no registered factory makes show do nothing and createView
 * return an empty placeholder View.
 */
package com.cyvotia.app477335.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.ads.AdViewFactory;
import com.cyvotia.app477335.ads.OnLoadedListener;
import com.cyvotia.app477335.ads.web.WebBannerFactory;
import com.cyvotia.app477335.ads.image.ImageBannerFactory;
import com.cyvotia.app477335.ads.millennial.MillennialBannerFactory;
import com.cyvotia.app477335.ads.webview.WebViewAdFactory;
import com.cyvotia.app477335.util.NetworkUtils;
import com.cyvotia.app477335.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

public final class AdsComponent extends BaseComponent {
    private final Map adProviders = new TreeMap();

    private boolean adsEnabled = true;

    protected final boolean init(Context context) {
        adProviders.put("debug", new ImageBannerFactory());
        adProviders.put("millennial", new MillennialBannerFactory());
        adProviders.put("adupon", new WebBannerFactory());
        adProviders.put("custom", new WebViewAdFactory());
        // Evaluated only in init, so a network that appears later does not change the flag until
        // the component is stopped and started again.
        adsEnabled = SystemManager.getInstance().getConfig().getSettingsStore().getBoolean("ads.enabled")
                && !StringUtil.isNullText(SystemManager.getInstance().getConfig().getConfig().getAdType())
                && NetworkUtils.isNetworkAvailable(context);
        return true;
    }

    private final AdViewFactory lookupProvider(final String name) {
        // A TreeMap cannot look up a null key, and no ad type has no factory.
        return name == null ? null : (AdViewFactory) adProviders.get(name);
    }

    public final void show(final View view, final OnLoadedListener listener) {
        AdViewFactory factory = lookupProvider(SystemManager.getInstance().getConfig().getConfig().getAdType());
        if (factory != null) {
            factory.bindListener(view, listener);
        }
    }

    public final View createView(final Activity activity, final View adContainer) {
        AdViewFactory factory = lookupProvider(SystemManager.getInstance().getConfig().getConfig().getAdType());
        if (factory != null) {
            return factory.createView(activity, adContainer);
        }
        return new View(activity);
    }

    public final boolean isAdsEnabled() {
        return adsEnabled;
    }
}
