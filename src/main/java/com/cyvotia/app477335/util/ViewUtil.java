package com.cyvotia.app477335.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {
	
	/**
	 * Finds the next view id for the given view or view group
	 */
	public static int nextViewId(View view) {
		// A plain View, not a group, returns Integer.MAX_VALUE.
		int highestViewId = Integer.MAX_VALUE;
		if (view instanceof ViewGroup) {
			 highestViewId = 0;			 
			 ViewGroup viewGroup = (ViewGroup)view;
			 int childCount = viewGroup.getChildCount();
			 for (int i=0;i < childCount; i++) {
				 // Only direct children are scanned. An empty group gives 1, and ids 3 and 7 give
				 // 8.
				 highestViewId = Math.max(highestViewId, viewGroup.getChildAt(i).getId());
			 }
			 // Avoids overflow when a child already holds the largest id.
			 if (highestViewId < Integer.MAX_VALUE)
				 highestViewId++;
		}
		return highestViewId;
	}
	

}
