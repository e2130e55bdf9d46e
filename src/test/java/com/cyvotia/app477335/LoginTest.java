/*
 * Turns the login on in the stored live config, launches onto LoginActivity, fills both fields and
 * taps submit. It then reads the message of the alert that replaces the progress dialog. Success
 * leads to MainActivity. Each failure aims the login at a different endpoint: a wrong password on
 * the local backend at port 8642, a stopped backend, a refused path, a self-signed https server,
 * and a server that holds its reply until the screen is recreated. The test that stops the shared
 * backend restarts it in a finally block, so later tests still reach it.
 */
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

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The login screen that the splash opens when config.json asks for a login. It posts the fields to the
 * backend stand-in, opens the main screen on success and shows the message of each kind of failure.
 */
public class LoginTest extends AppTestBase {

    @Test
    public void rightCredentialsReachMainScreen() throws Exception {
        // The second argument is the text written as allow_untrusted_ssl_certificates.
        LoginActivity login = openLogin("http://localhost:8642/login", "false");
        submit(login, "demo", "secret");
        Activity main = follow(login);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(login.isFinishing());
    }

    @Test
    public void selfSignedHttpsLoginPassesOnlyWithUntrustedCertificatesSetting() throws Exception {
        HttpsServer https = selfSignedServer();
        try {
            String url = "https://localhost:" + https.getAddress().getPort() + "/login";
            LoginActivity login = openLogin(url, "false");
            submit(login, "demo", "secret");
            // Without the setting, the self-signed certificate is rejected and the secure
            // connection message shows.
            assertEquals(text(R.string.login_activity_secure_connection_error_notification), outcome());
            stopApp();

            // The second half launches again with untrusted certificates allowed, against the same
            // server.
            login = openLogin(url, "true");
            submit(login, "demo", "secret");
            assertEquals(MainActivity.class, follow(login).getClass());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            https.stop(0);
        }
    }

    /** An https server on a free port with a fresh self-signed certificate for localhost; it accepts any login. */
    private static HttpsServer selfSignedServer() throws Exception {
        File store = File.createTempFile("localhost", ".p12");
        // createTempFile only reserves a unique name; deleting the empty file lets keytool create
        // the keystore fresh instead of trying to load an empty file.
        store.delete();
        // Runs the JDK's keytool to make a new RSA key pair and self-signed certificate for
        // localhost; the SAN entry lets hostname checks match "localhost", and inheritIO sends
        // keytool's output to the test console.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret").inheritIO().start();
        // Any exit code other than 0 fails the test before the keystore is loaded.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are given; the null trust managers and random source fall back to
        // defaults, since the server asks for no client certificate.
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 makes the system pick a free port, which the test reads back through
        // getAddress().
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Answers every /login request with authenticated true whatever the fields hold, so only
        // the certificate decides the outcome.
        https.createContext("/login", ex -> {
            byte[] body = "{\"authenticated\": true}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        https.start();
        return https;
    }

    @Test
    public void wrongCredentialsClearPasswordThenEachFailureShowsItsOwnMessage() throws Exception {
        LoginActivity login = openLogin("http://localhost:8642/login", "false");
        submit(login, "demo", "wrong");
        assertEquals(text(R.string.login_activity_invalid_credentials_error_notification), outcome());
        // A rejected login empties the password field, and the now blank field keeps the button
        // disabled.
        assertEquals("", field(login, R.id.login_activity_password_field).getText().toString());
        assertFalse(button(login).isEnabled());
        // Closing the message with its neutral button clears the way for the next submit's dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(20);

        // With the backend stopped the connection itself fails, which must give the network
        // message rather than the server message.
        backend.stop();
        try {
            submit(login, "demo", "secret");
            assertEquals(text(R.string.login_activity_network_error_notification), outcome());
        } finally {
            // A fresh server on the same port and stub directory replaces the stopped one in the
            // shared field, so later tests reach a running backend.
            backend = new BackendServer(8642, new File("stubs/backend"));
            backend.start();
        }
        // No failure ever leaves the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginStillRunningWhenTheScreenRotatesReportsToTheNewScreen() throws Exception {
        // The latch holds the server's reply until after the rotation, so the request is still
        // running while the screen is recreated.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/login", ex -> {
            try {
                // An interrupt only makes the handler reply early.
                answer.await();
            } catch (InterruptedException ignored) {
            }
            byte[] body = "{\"authenticated\": false}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        slow.start();
        try {
            LoginActivity login = openLogin("http://localhost:" + slow.getAddress().getPort() + "/login", "false");
            submit(login, "demo", "wrong");
            // recreate gives the new LoginActivity; the cleared password must appear on that
            // instance, not on the old one.
            LoginActivity rotated = recreate(login);
            answer.countDown();
            assertEquals(text(R.string.login_activity_invalid_credentials_error_notification), outcome());
            assertEquals("", field(rotated, R.id.login_activity_password_field).getText().toString());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void refusedLoginPathShowsServerError() throws Exception {
        // the backend answers 404 to a POST anywhere but /login and /messages/post
        LoginActivity login = openLogin("http://localhost:8642/signin", "false");
        submit(login, "demo", "secret");
        assertEquals(text(R.string.login_activity_server_error_notification), outcome());
        // Unlike a credentials failure, a server error keeps the typed password.
        assertEquals("secret", field(login, R.id.login_activity_password_field).getText().toString());
    }

    @Test
    public void buttonStaysDisabledWhileAFieldIsBlank() throws Exception {
        LoginActivity login = openLogin("http://localhost:8642/login", "false");
        Button button = button(login);
        assertFalse(button.isEnabled());
        field(login, R.id.login_activity_username_field).setText("demo");
        assertFalse(button.isEnabled());
        // Whitespace-only text counts as blank, so each field needs a non-space character before
        // the button enables.
        field(login, R.id.login_activity_password_field).setText("   ");
        assertFalse(button.isEnabled());
        field(login, R.id.login_activity_password_field).setText("secret");
        assertTrue(button.isEnabled());
        field(login, R.id.login_activity_username_field).setText(" ");
        assertFalse(button.isEnabled());
    }

    /** Starts from the launcher with the login switched on (at the given URL) through the stored live config. */
    private LoginActivity openLogin(String url, String untrusted) throws Exception {
        // Arguments come in pairs, the live config text to replace and its replacement: the login
        // switch, the login URL and the untrusted-certificate flag.
        storeLiveConfig("\"login\": false", "\"login\": true", "http://localhost:8642/login", url,
                "\"allow_untrusted_ssl_certificates\": false", "\"allow_untrusted_ssl_certificates\": " + untrusted);
        Activity screen = launch();
        assertEquals(LoginActivity.class, screen.getClass());
        return (LoginActivity) screen;
    }

    private void submit(LoginActivity login, String username, String password) {
        field(login, R.id.login_activity_username_field).setText(username);
        field(login, R.id.login_activity_password_field).setText(password);
        // Checking the button first fails fast when the typed text did not enable it, instead of a
        // click that does nothing.
        assertTrue(button(login).isEnabled());
        button(login).performClick();
        // A short idle lets the work posted by the click run.
        idle(20);
    }

    /** Waits for the outcome dialog that replaces the progress dialog and gives its message. */
    private String outcome() {
        // ProgressDialog is itself an AlertDialog, so it is excluded explicitly; the wait allows
        // up to 10 seconds for the network round trip.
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
