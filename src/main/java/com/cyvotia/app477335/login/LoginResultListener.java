package com.cyvotia.app477335.login;

import android.content.Intent;

import com.cyvotia.app477335.ProgressListener;
import com.cyvotia.app477335.activity.MainActivity;

/**
 * Reacts to LoginTask's outcome through the click listener's activity.
 */
final class LoginResultListener implements ProgressListener {

	private LoginClickListener activity;
	
	LoginResultListener(LoginClickListener activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFinished() {
		Intent intent;
		
		intent = new Intent(activity.activity, MainActivity.class);
		// Opens the main screen without animation and removes the login screen from the back
		// stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.activity.startActivity(intent);
		activity.activity.finish();
		activity.activity.overridePendingTransition(0, 0);
	}
	
	@Override
	public final void onProgress(int stepNumber) {
		// invalid credentials
		if(stepNumber == 1)
			activity.activity.passwordField.setText("");
		
		// Has to be set before showDialog(1), which reads it to pick the message.
		activity.activity.errorCode = stepNumber;
		// swap the progress dialog for the outcome dialog
		activity.activity.removeDialog(0);
		// The outcome dialog is rebuilt, so its message follows this errorCode.
		activity.activity.removeDialog(1);
		activity.activity.showDialog(1);
	}
}
