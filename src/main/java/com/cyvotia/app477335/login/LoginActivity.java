/*
 * Login screen for the URL passed in the launch intent. A shared LoginFieldWatcher watches both
 * text fields, and a LoginClickListener on the submit button starts a LoginTask. On failure the
 * task's result listener sets errorCode and swaps dialog 0 (progress) for dialog 1 (outcome); on
 * success it opens the main screen. The click listener is kept across configuration changes, so a
 * running login stays attached to the current screen.
 */
package com.cyvotia.app477335.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity  {
	
	/**
	 * Required: it comes from the intent extra on first creation and from the saved state
	 * afterwards. A missing or blank value makes onCreate throw InvalidParameterException.
	 */
	String url;

	EditText usernameField;
	EditText passwordField;
	Button submitButton;
	/**
	 * Set by LoginResultListener before dialog 1 is shown; 1 to 4 pick specific messages, and any
	 * other value picks the general one.
	 */
	int errorCode;
	/**
	 * Read once from the app config; when true, LoginClickListener gives each LoginTask a client
	 * from NetworkUtils.createHttpClient.
	 */
	boolean allowUntrustedSsl;
	LoginClickListener clickStartLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState == null) {
			Intent intent = getIntent();
			if(intent.hasExtra("com.cyvotia.app477335.UiExtra.URL"))
				url = intent.getStringExtra("com.cyvotia.app477335.UiExtra.URL");
			else
				throw new InvalidParameterException();
		} else {
			url = savedInstanceState.getString("com.cyvotia.app477335.UiExtra.URL");
		}
		
		if(url == null || url.trim().length() == 0)
			throw new InvalidParameterException();
		
		allowUntrustedSsl = SystemManager.getInstance().getConfig().getConfig().isAllowUntrustedSsl();
		
		setContentView(R.layout.login_activity);
        
        this.usernameField = (EditText)findViewById(R.id.login_activity_username_field);
        
        this.passwordField = (EditText)findViewById(R.id.login_activity_password_field);
        
        this.submitButton = (Button)findViewById(R.id.login_activity_submission_button);
        
        LoginFieldWatcher fieldWatcher = new LoginFieldWatcher(this);
        this.usernameField.addTextChangedListener(fieldWatcher);
        this.passwordField.addTextChangedListener(fieldWatcher);
        
        // A login still running when the screen was recreated (e.g. rotated) reports to this screen
        clickStartLogin = (LoginClickListener) getLastNonConfigurationInstance();
        if(clickStartLogin == null)
            clickStartLogin = new LoginClickListener(this);
        else
            clickStartLogin.activity = this;
        this.submitButton.setOnClickListener(clickStartLogin);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Handed back through getLastNonConfigurationInstance in the next onCreate.
		return clickStartLogin;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored so that onCreate can restore the url when savedInstanceState is not null.
		outState.putString("com.cyvotia.app477335.UiExtra.URL", url);
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder dialogBuilder;
        Dialog dialog = null;
        
        switch(id) {
            // progress dialog
            case 0:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                
                // Not cancelable, so it stays until LoginResultListener removes it or the activity
                // finishes.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                
                break;
                
            // outcome dialog
            case 1:
            	String message;
                DialogDismissListener dialogDismissListener = new DialogDismissListener(this);
            	// The message is fixed when the dialog is built, which is why LoginResultListener
            	// removes dialog 1 before showing it again.
            	switch(errorCode) {
            		case 1:
            			message = getString(R.string.login_activity_invalid_credentials_error_notification);
            			break;

            		case 2:
            			message = getString(R.string.login_activity_server_error_notification);
            			break;

            		case 3:
            			message = getString(R.string.login_activity_secure_connection_error_notification);
            			break;

            		case 4:
            			message = getString(R.string.login_activity_network_error_notification);
            			break;

            		default:
            			message = getString(R.string.login_activity_general_error_notification);
            	}
            	
            	// constructing this specific alert dialog
            	dialogBuilder = new AlertDialog.Builder(this);
            	dialogBuilder.setCancelable(false).setMessage(message)
            	        .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption),
            	                dialogDismissListener);

            	dialog = dialogBuilder.create();                
            	
            	break;
        }
        
        // Any id other than 0 or 1 yields null.
        return dialog;
    }
	
}
