/*
 * Holds the settings for one banner ad request: the placement id, ad type, refresh interval and
 * extra key-value metadata, filled in through setters before an ad view is built.
 */
package com.cyvotia.app477335.ads.millennial;

import java.util.Hashtable;

public final class BannerConfig {
	private String		apid			= null;
	private String		adType			= null;
	private int			refreshInterval	= -1;
	/**
	 * Raw Hashtable, so any key and value types are accepted; getMetadata returns the same
	 * reference that was set.
	 */
	private Hashtable	metadata		= null;
	private boolean		enabled			= false;

	public BannerConfig() {
	}

	public final String getApid() {
		return apid;
	}

	public final void setApid(final String apid) {
		this.apid = apid;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(final String adType) {
		this.adType = adType;
	}

	public final int getRefreshInterval() {
		return refreshInterval;
	}

	public final Hashtable getMetadata() {
		return metadata;
	}

	public final void setMetadata(final Hashtable metadata) {
		this.metadata = metadata;
	}

	public final void enable() {
		this.enabled = true;
	}
}
