/*
 * Reports a session to a remote analytics endpoint with an HTTP GET. buildUrl reads the host,
 * device, app and build identifiers from the shared config, signs them, and stores the request
 * url. If sessions are turned off in settings or no host is set, it disables sending instead.
 * upload then issues the request and counts only a 200 response as success, so it must run after
 * buildUrl and off the main thread.
 */
package com.cyvotia.app477335.session.api;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.config.AppInfo;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.session.Uploadable;
import com.cyvotia.app477335.util.Md5Util;
import com.cyvotia.app477335.util.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class SessionSender implements Uploadable {
    private String url;
    private boolean enabled = true;

    public final void buildUrl() {
        final AppInfo info = SystemManager.getInstance().getConfig().getConfig();

        if (SystemManager.getInstance().getConfig().getSettingsStore().getBoolean("session.enabled") &&
                !StringUtil.isNullText(info.getHost())) {
            final String deviceId = info.getDeviceId();
            final int appId = info.getAppPk();
            final String buildPk = info.getBuildPk();
            // The signature is the upper-case MD5 of a fixed salt followed by the device id and
            // the app id as text.
            final String signature = Md5Util.md5(
                    "SESSION_SALT_PLACEHOLDER" + deviceId + appId).toUpperCase();

            final String base = info.getHost() + SystemManager.getInstance().getConfig().
                    getSettingsStore().getString("session.url.root", "/analytics/log_application_download");

            url = (base + "?udid=" + deviceId + "&app=" + appId + "&build=" + buildPk + "&k=" + signature);
        } else {
            enabled = false;
        }
    }

    @Override
    public final boolean upload() throws IOException {

        if (enabled) {
            DefaultHttpClient client = null;
            try {
                client = new DefaultHttpClient();

                SettingsComponent.getLogger().info("Calling session api [" + url + "]");

                final HttpResponse response = client.execute(new HttpGet(url));
                final Integer code = response.getStatusLine().getStatusCode();

                if (code != HttpStatus.SC_OK) {
                    SettingsComponent.getLogger().warn("Session api responded " +
                            "with [" + code + "].  Session will be queued");
                    // False tells the caller the session was not accepted and should stay queued.
                    return false;
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        }

        // When disabled, upload reports success without sending, so nothing is retried.
        return true;
    }
}
