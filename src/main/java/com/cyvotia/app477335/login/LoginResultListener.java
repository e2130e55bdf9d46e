/*
 * Receives a LoginTask's outcome and acts on whichever activity the click listener currently
 * holds. Success opens MainActivity and closes the login screen without transition animations.
 * Failure records the error code and shows the outcome dialog in place of the progress dialog.
 */
package com.cyvotia.app477335.login;

import android.content.Intent;

import com.cyvotia.app477335.ProgressListener;
import com.cyvotia.app477335.activity.MainActivity;

final class LoginResultListener implements ProgressListener {

	private LoginClickListener clickListener;
	
	LoginResultListener(LoginClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void onFinished() {
		Intent intent;
		
		intent = new Intent(clickListener.activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		clickListener.activity.startActivity(intent);
		clickListener.activity.finish();
		// Called after finish with zero animations, so the closing transition is also suppressed.
		clickListener.activity.overridePendingTransition(0, 0);
	}
	
	@Override
	public final void onProgress(int errorCode) {
		// invalid credentials
		if(errorCode == 1)
			clickListener.activity.passwordField.setText("");
		
		clickListener.activity.errorCode = errorCode;
		// swap the progress dialog for the outcome dialog
		clickListener.activity.removeDialog(0);
		// The outcome dialog is rebuilt, so its message follows this errorCode.
		clickListener.activity.removeDialog(1);
		clickListener.activity.showDialog(1);
	}
}
