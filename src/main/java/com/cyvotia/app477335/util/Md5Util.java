/*
 * Hashes a string's bytes in the platform default charset with MD5 and spells the digest as 32
 * lowercase hex digits.
 */
package com.cyvotia.app477335.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app477335.error.ErrorReporter;

public final class Md5Util {
	
	/**
	 * @return md5 of the supplied message,
	 * or an empty string if an error occurred
	 */
	public static final String md5(String message) {
		String result = "";
		try {

			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(message.getBytes());

			byte[] bytes = messageDigest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF maps the signed byte to 0 to 255, so -1 gives "ff" rather than
				// "ffffffff".
				String hex = Integer.toHexString(0x00FF & bytes[i]);
				// A value such as 0x0a prints as "a"; the padding zero keeps two digits per byte.
				if (hex.length() == 1) {
					sb.append("0");
				}
				sb.append(hex);
			}
			result = sb.toString();

		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
		return result;
	}

}
