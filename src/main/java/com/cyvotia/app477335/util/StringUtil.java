/*
 * Blank-text checks; isNullText also treats the word "null", in any letter case and with
 * surrounding spaces, as empty.
 */
package com.cyvotia.app477335.util;

public final class StringUtil {
	
	public static final boolean isBlank(String text) {
		return (text == null || text.trim().length() == 0);
	}
	
	public static final boolean isNullText ( String textVal) {
		return isBlank(textVal) || textVal.trim().equalsIgnoreCase("null");			
	}
}
