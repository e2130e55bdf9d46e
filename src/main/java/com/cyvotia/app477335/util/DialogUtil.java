package com.cyvotia.app477335.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.error.ErrorReporter;

public final class DialogUtil {

	/**
	 * Shows a modal error dialog that only OK dismisses. Any failure building or showing it goes
	 * to ErrorReporter.
	 */
	public final static void showError (Context context, CharSequence msg) {
		try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg)
            .setTitle("Error")
            .setIcon(R.drawable.error)
            .setCancelable(false)
            .setPositiveButton("OK", new DismissListener());
            builder.create().show();
        }
        catch (Exception e) {
            ErrorReporter.report(e);
        }
	}
}
