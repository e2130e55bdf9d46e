package com.cyvotia.app477335.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app477335.error.ErrorReporter;

/**
 * Utility to help generate hashed values.
 * 
 */
public final class HashUtil {
	
	// Shared digest.
	private static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Creates MD5 hashed value represented in hex string
	 * 
	 * @param message - the message to be hashed
	 * @return - MD5 hash represented in hex converted to string
	 */
	public static synchronized String md5Hex(String message) {
		try {
			// Retries here if the static initializer could not create the digest.
			if (digest == null) digest = MessageDigest.getInstance("MD5");
			// Calls share one digest, which digest() resets; the method is synchronized for that.
			byte[] digestBytes = digest.digest(message.getBytes());
			// Signum 1 keeps the value positive. toString drops leading zeros, which the loop pads
			// back to 32.
			BigInteger bi = new BigInteger(1, digestBytes );
			String result = bi.toString(16);
			while (result.length() < 32) result = "0" + result;
			return result;
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		} 
		// If no digest is available, the input comes back unhashed.
		return message;
	}

}
