package com.cyvotia.app477335.login;

import android.view.View;

import com.cyvotia.app477335.ProgressListener;
import com.cyvotia.app477335.util.NetworkUtils;

/**
 * Shows the progress dialog and starts one LoginTask per click with the current field values.
 */
final class LoginClickListener implements View.OnClickListener {

	LoginActivity activity;
	
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ProgressListener listener;
		String username, password;
		LoginTask task;
		
		// when the task is finished, activity should react and carry on
		listener = new LoginResultListener(this);
		
		// starting the progress dialog 
		this.activity.showDialog(0);
		username = this.activity.usernameField.getText().toString();
		password = this.activity.passwordField.getText().toString();
		
		// Throws on blank fields. LoginFieldWatcher keeps the button disabled until both fields
		// have text.
		task = new LoginTask(this.activity.url, username, password, listener);
		// Replaces the task's default client when untrusted SSL is allowed.
		if(this.activity.allowUntrustedSsl) 
			task.setHttpClient(NetworkUtils.createHttpClient());
		
		
		task.execute();
	}


}
