/*
 * Handles the single button of the login outcome dialog by dismissing the dialog that was clicked.
 */
package com.cyvotia.app477335.login;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	private LoginActivity activity;
	
	DialogDismissListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();
	}
}
