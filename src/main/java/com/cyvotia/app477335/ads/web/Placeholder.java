/*
 * Empty class with no state or behavior; WebBannerFactory creates one as a field.
 */
package com.cyvotia.app477335.ads.web;

public final class Placeholder {
	
}
