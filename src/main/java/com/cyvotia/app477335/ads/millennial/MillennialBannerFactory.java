/*
 * Builds an MMAdView banner from app settings: it fills a BannerConfig with the ad tag, the
 * configured ad type and size metadata, then passes those values to the view's constructor.
 * bindListener must be given a view made by createView, since it casts it to MMAdView and asks it
 * to request an ad before notifying the listener.
 */
package com.cyvotia.app477335.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.ads.AdViewFactory;
import com.cyvotia.app477335.ads.OnLoadedListener;
import com.cyvotia.app477335.config.AppConfig;
import com.cyvotia.app477335.util.DensityUtil;
import com.cyvotia.app477335.util.ViewUtil;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialBannerFactory implements AdViewFactory {

	public MillennialBannerFactory() {
	}

	@Override
	public final View createView(final Activity activity, final View adContainer) {
		final BannerConfig bannerConfig = new BannerConfig();
		final AppConfig config = SystemManager.getInstance().getConfig()
				.getSettingsStore();

		final String adType = config.getString("ads.millennial.type",
				"MMBannerAdBottom");
		final int height = config.getInt("ads.raw.height", 53);
		bannerConfig.setApid(SystemManager.getInstance().getConfig().getConfig()
				.getAdTag());
		bannerConfig.setAdType(adType);
		bannerConfig.enable();

		final Hashtable metadata = new Hashtable();
		// Width is the full display width in pixels; it and the configured height both pass
		// through DensityUtil.dpToPx and are stored as strings under "width" and "height".
		final int width = SystemManager.getInstance().getDisplay()
				.getDisplayMetrics().widthPixels;
		metadata.put("width", String.valueOf(DensityUtil
				.dpToPx(width)));
		metadata.put("height", String.valueOf(DensityUtil
				.dpToPx(height)));
		bannerConfig.setMetadata(metadata);

		final MMAdView adView = new MMAdView(activity, bannerConfig.getApid(),
				bannerConfig.getAdType(), bannerConfig.getRefreshInterval(),
				bannerConfig.getMetadata());
		// The id is derived from the ad container passed in as adContainer.
		adView.setId(ViewUtil.nextViewId(adContainer));
		return adView;
	}

	@Override
	public final void bindListener(final View view,
			final OnLoadedListener listener) {
		((MMAdView) view).callForAd();
		// The listener is notified as soon as callForAd returns.
		if (listener != null) {
			listener.onLoaded();
		}
	}
}
