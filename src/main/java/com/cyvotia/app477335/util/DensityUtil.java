package com.cyvotia.app477335.util;

import com.cyvotia.app477335.SystemManager;

/**
 * Converts density pixels to pixels for the current screen density.
 * 
 */
public final class DensityUtil {
	
	/**
	 * @return pixels for density pixels for a given screen.
	 */
	public static int dpToPx(int dps) {
		// Zero skips the metrics lookup. The result truncates: 3 dp at 1.5 gives 4.
		if (dps != 0)
			dps = (int) (dps * SystemManager.getInstance().getDisplay().getDisplayMetrics().density);
		return dps;
	}

}
