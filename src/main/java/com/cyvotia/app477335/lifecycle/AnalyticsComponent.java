/*
 * Wires crash reporting (Crittercism) and usage analytics (Flurry) into the component lifecycle.
 * init reads the Crittercism credentials from the settings store, initialises it with the
 * application context, and attaches app metadata when the app id is positive. onCreate opens a
 * Flurry session and logs a SESSION event carrying the same metadata, and onDestroy closes it.
 * sessionStarted links the two, so reportError and onDestroy act only between a started and an
 * ended session. Flurry is used only while the flurry.enabled setting is true, and that setting is
 * read again on every check.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.config.AppConfig;
import com.cyvotia.app477335.config.AppInfo;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.util.StackTraces;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AnalyticsComponent extends BaseComponent {
    /**
     * Cached on first read by getFlurryId; while the setting is null it is read again on each
     * call, because null means not yet loaded.
     */
    private String flurryId = null;
    private boolean sessionStarted = false;
    private static final AnalyticsComponent instance = new AnalyticsComponent();

    protected final boolean init(Context context) {
        // Fills the flurryId cache; the returned value is not needed here.
        getFlurryId();
        String crittercism_id = SystemManager.getInstance().getConfig().getSettingsStore().getRawString(
                "crittercism.id");
        String crittercism_key = SystemManager.getInstance().getConfig().getSettingsStore().getRawString(
                "crittercism.key");
        String crittercism_secret = SystemManager.getInstance().getConfig().getSettingsStore().getRawString(
                "crittercism.secret");
        
        Crittercism.init(context.getApplicationContext(), crittercism_id, crittercism_key, crittercism_secret);
        
        // Metadata failures, such as a JSONException, are reported rather than stopping init,
        // which still returns true.
        try {
            AppInfo config = SystemManager.getInstance().getConfig().getConfig();
            int pk = config.getAppPk();
            if (pk > 0) {
                JSONObject metadata = new JSONObject();
                metadata.put("APP_ID", String.valueOf(pk));
                metadata.put("BUILD_ID", config.getBuildPk());
                metadata.put("USER_ID", config.getUser());
                metadata.put("Display name", config.getDisplayName());
                metadata.put("Revision", config.getVersionNo());
                Crittercism.setMetadata(metadata);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return true;
    }
    

    public final void reportError(Throwable t) {
        if (isFlurryEnabled() && sessionStarted) {
            String msg = t.getMessage();
            // An exception with no message is labelled by its class's simple name, e.g.
            // NullPointerException.
            if (msg == null) {
                msg = t.getClass().getSimpleName();
            }
            String stackTrace = StackTraces.stackTraceToString(t);
            // Flurry receives at most the first 255 characters: a 1,000-character trace is cut to
            // characters 0 through 254.
            if (stackTrace != null && stackTrace.length() > 255) {
                stackTrace = stackTrace.substring(0, 255);
            }

            FlurryAgent.onError(msg, stackTrace, t.getClass().getSimpleName());
        }
    }

    @Override
    public final void onCreate(final Context context) {
        super.onCreate(context);
        if (isFlurryEnabled()) {
            SettingsComponent.getLogger().info("Flurry start session");
            FlurryAgent.onStartSession(context, getFlurryId());
            AppInfo appInfo = SystemManager.getInstance().getConfig().getConfig();
            int pk = appInfo.getAppPk();
            if (pk > 0) {
                Map params = new HashMap();
                params.put("APP_ID", String.valueOf(pk));
                params.put("BUILD_ID", appInfo.getBuildPk());
                params.put("USER_ID", appInfo.getUser());
                params.put("Display name", appInfo.getDisplayName());
                params.put("Revision", appInfo.getVersionNo());
                FlurryAgent.onEvent("SESSION", params);
            }
            sessionStarted = true;
        }
    }

    @Override
    public final void onDestroy(final Context context) {
        super.onDestroy(context);
        if (isFlurryEnabled() && sessionStarted) {
            SettingsComponent.getLogger().info("Flurry end session");
            FlurryAgent.onEndSession(context);
            sessionStarted = false;
        }
    }

    private String getFlurryId() {
        if (flurryId == null) {
            flurryId = SystemManager.getInstance().getConfig().getSettingsStore().getRawString("flurry.id");
        }
        return flurryId;
    }

    /**
     * A null settings store counts as disabled rather than failing.
     */
    private static boolean isFlurryEnabled() {
        AppConfig store = SystemManager.getInstance().getConfig().getSettingsStore();
        return store != null ? store.getBoolean("flurry.enabled") : false;
    }
}
