/*
 * Thin wrappers over android.util.Base64 that fix the flags, so every caller encodes and decodes
 * the same way.
 */
package com.cyvotia.app477335.util;

import android.util.Base64;

/**
 * Base64 for the stored text files: encoding never wraps (the files keep one entry per line and use
 * their own separators), decoding ignores the line breaks and spaces the files read back.
 */
public final class Base64Codec {

	public static final String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static final byte[] encodeToBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static final byte[] decodeToBytes(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	/**
	 * The text uses the platform default charset, as the callers' getBytes() do.
	 */
	public static final String decodeToString(String text) {
		// Builds the String without a named charset, so it matches the encoding side only when
		// both run with the same default.
		return new String(decodeToBytes(text));
	}
}
