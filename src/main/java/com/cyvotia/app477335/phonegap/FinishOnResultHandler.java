package com.cyvotia.app477335.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app477335.config.ModuleEntry;
import com.cyvotia.app477335.section.SectionClickListener;

/**
 * Instead of opening a section, it returns the result code to the caller and closes.
 */
public final class FinishOnResultHandler extends SectionClickListener {

	public FinishOnResultHandler(Activity activity, View adView) {
		super(activity, adView);
	}
	
	@Override
	protected final void openSection(ModuleEntry module, int resultCode) {
		activity.setResult(resultCode);
		activity.finish();

		// Called right after finish so the exit animation is suppressed.
		activity.overridePendingTransition(0, 0);
	}
}
