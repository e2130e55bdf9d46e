/*
 * One watcher is attached to both login fields. After any edit it rereads both and enables the
 * submit button only when each holds non-whitespace text, which matches the blank-value check in
 * the LoginTask constructor.
 */
package com.cyvotia.app477335.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginFieldWatcher implements TextWatcher {

	private LoginActivity activity;
	
	LoginFieldWatcher(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();
		
		// Clearing the password after invalid credentials also triggers this check and disables
		// the button.
		if(username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0) {
			this.activity.submitButton.setEnabled(false);
		} else {
			this.activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		// do nothing
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// do nothing
	}

}
