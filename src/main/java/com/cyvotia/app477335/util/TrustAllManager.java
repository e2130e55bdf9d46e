/*
 * X509TrustManager whose check methods are empty, so they return normally for any chain.
 * TlsSocketFactory creates it and passes itself as owner.
 */
package com.cyvotia.app477335.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trusting all certificates
 * 
 */
final class TrustAllManager implements X509TrustManager {
	/** Reference to outer class */
	private TlsSocketFactory owner;
	
	TrustAllManager(TlsSocketFactory owner) {
		this.owner = owner;
	}
	
	/**
	 * A trust manager accepts a chain by returning without throwing.
	 */
	public final void checkClientTrusted(java.security.cert.X509Certificate[] cert, String s) { }
	public final void checkServerTrusted(java.security.cert.X509Certificate[] cert, String s) { }
	/**
	 * Reports no accepted issuers by returning null.
	 */
	public final java.security.cert.X509Certificate[] getAcceptedIssuers() { return null; }
}
