/*
 * Builds a one-line, space-separated label from an Android Address in a fixed order: feature name,
 * each address line, locality, admin area, then country. Any part that StringUtil.isNullText
 * rejects is skipped, which covers null, blank and the text "null".
 */
package com.cyvotia.app477335.util;

import android.location.Address;

public final class AddressFormatter {
	
	public static final String formatAddress(Address addr) {
		StringBuilder resultBuilder = new StringBuilder();
		if (!StringUtil.isNullText(addr.getFeatureName())) {
			resultBuilder.append(addr.getFeatureName()).append(" ");
		} 		
		// getMaxAddressLineIndex is inclusive, hence <=; it is -1 when there are no lines, so the
		// loop then runs zero times.
		for (int i=0;i <= addr.getMaxAddressLineIndex() ;i++) {
			if (!StringUtil.isNullText(addr.getAddressLine(i))) {
				resultBuilder.append(addr.getAddressLine(i)).append(" ");
			}
		}		
		if (!StringUtil.isNullText(addr.getLocality())) {
			resultBuilder.append(addr.getLocality()).append(" ");
		}
		if (!StringUtil.isNullText(addr.getAdminArea())) {
				resultBuilder.append(addr.getAdminArea()).append(" ");
		}
		if (!StringUtil.isNullText(addr.getCountryName())) {
			resultBuilder.append(addr.getCountryName()).append(" ");
		}
		// trim drops the space left after the last part; an address with no usable parts gives an
		// empty string.
		return resultBuilder.toString().trim();
	}

}
