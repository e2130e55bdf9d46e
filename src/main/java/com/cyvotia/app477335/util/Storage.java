package com.cyvotia.app477335.util;

import android.os.Environment;

public final class Storage {
	/**
	 * @return true if there is an external disk mounted
	 */
	public static final boolean isMounted() {
		String status = Environment.getExternalStorageState();
		// Only the writable mounted state counts; read-only media returns false.
		return Environment.MEDIA_MOUNTED.equals(status);
	}
}
