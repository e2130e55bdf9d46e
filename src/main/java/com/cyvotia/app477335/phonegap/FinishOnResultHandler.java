package com.cyvotia.app477335.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app477335.config.ModuleEntry;
import com.cyvotia.app477335.section.SectionClickListener;

/**
 * Instead of opening a section, it returns the position to the caller and closes. The result is
 * the position plus RESULT_FIRST_USER, so it never equals RESULT_CANCELED (Back).
 */
public final class FinishOnResultHandler extends SectionClickListener {

	public FinishOnResultHandler(Activity activity, View adView) {
		super(activity, adView);
	}
	
	@Override
	protected final void openSection(ModuleEntry module, int position) {
		activity.setResult(Activity.RESULT_FIRST_USER + position);
		activity.finish();

		// Called right after finish so the exit animation is suppressed.
		activity.overridePendingTransition(0, 0);
	}
}
