package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app477335.activity.MainActivity;
import com.cyvotia.backend.BackendServer;
import com.cyvotia.app477335.login.LoginActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Issue 12: the login screen that the splash opens when config.json asks for a login. It posts the fields to the
 * backend stand-in, opens the main screen on success and shows the message of each kind of failure.
 */
public class LoginTest extends AppTestBase {

    @Test
    public void rightCredentialsReachMainScreen() throws Exception {
        LoginActivity login = openLogin("http://localhost:8642/login", "false");
        submit(login, "demo", "secret");
        Activity main = follow(login);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(login.isFinishing());
    }

    @Test
    public void untrustedCertificatesSettingPostsThroughPreparedClient() throws Exception {
        LoginActivity login = openLogin("http://localhost:8642/login", "true");
        submit(login, "demo", "secret");
        assertEquals(MainActivity.class, follow(login).getClass());
    }

    @Test
    public void wrongCredentialsClearPasswordThenEachFailureShowsItsOwnMessage() throws Exception {
        LoginActivity login = openLogin("http://localhost:8642/login", "false");
        submit(login, "demo", "wrong");
        assertEquals(text(R.string.login_activity_invalid_credentials_error_notification), outcome());
        assertEquals("", field(login, R.id.login_activity_password_field).getText().toString());
        assertFalse(button(login).isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(20);

        backend.stop();
        try {
            submit(login, "demo", "secret");
            assertEquals(text(R.string.login_activity_network_error_notification), outcome());
        } finally {
            backend = new BackendServer(8642, new File("stubs/backend"));
            backend.start();
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusedLoginPathShowsServerError() throws Exception {
        // the backend answers 404 to a POST anywhere but /login and /messages/post
        LoginActivity login = openLogin("http://localhost:8642/signin", "false");
        submit(login, "demo", "secret");
        assertEquals(text(R.string.login_activity_server_error_notification), outcome());
        assertEquals("secret", field(login, R.id.login_activity_password_field).getText().toString());
    }

    @Test
    public void buttonStaysDisabledWhileAFieldIsBlank() throws Exception {
        LoginActivity login = openLogin("http://localhost:8642/login", "false");
        Button button = button(login);
        assertFalse(button.isEnabled());
        field(login, R.id.login_activity_username_field).setText("demo");
        assertFalse(button.isEnabled());
        field(login, R.id.login_activity_password_field).setText("   ");
        assertFalse(button.isEnabled());
        field(login, R.id.login_activity_password_field).setText("secret");
        assertTrue(button.isEnabled());
        field(login, R.id.login_activity_username_field).setText(" ");
        assertFalse(button.isEnabled());
    }

    /** Starts from the launcher with the login switched on (at the given URL) through the stored live config. */
    private LoginActivity openLogin(String url, String untrusted) throws Exception {
        storeLiveConfig("\"login\": false", "\"login\": true", "http://localhost:8642/login", url,
                "\"allow_untrusted_ssl_certificates\": false", "\"allow_untrusted_ssl_certificates\": " + untrusted);
        Activity screen = launch();
        assertEquals(LoginActivity.class, screen.getClass());
        return (LoginActivity) screen;
    }

    private void submit(LoginActivity login, String username, String password) {
        field(login, R.id.login_activity_username_field).setText(username);
        field(login, R.id.login_activity_password_field).setText(password);
        assertTrue(button(login).isEnabled());
        button(login).performClick();
        idle(20);
    }

    /** Waits for the outcome dialog that replaces the progress dialog and gives its message. */
    private String outcome() {
        idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        }, 10000);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static EditText field(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static Button button(Activity a) {
        return (Button) a.findViewById(R.id.login_activity_submission_button);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
