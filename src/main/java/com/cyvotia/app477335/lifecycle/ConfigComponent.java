/*
 * Loads the settings store and the app info on start. App info comes first from the bundled
 * config.json asset; when config.live.enabled is set, it is replaced by a remote copy fetched for
 * the asset's host and build id. The remote copy is downloaded through a FallbackDownloader over
 * HttpDownloader and UrlDownloader, kept in transport so onStop can release it. init reloads only
 * when either field is null, and onStop nulls both, so each stop and start pair reloads
 * everything.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.config.AppConfig;
import com.cyvotia.app477335.config.AppInfo;
import com.cyvotia.app477335.config.AssetConfigSource;
import com.cyvotia.app477335.config.RemoteConfigSource;
import com.cyvotia.app477335.download.FallbackDownloader;
import com.cyvotia.app477335.download.HttpDownloader;
import com.cyvotia.app477335.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads config data
 */
public final class ConfigComponent extends BaseComponent {
    private AppInfo config;
    private AppConfig settingsStore;
    private FallbackDownloader transport;

    @Override
    protected final boolean init(final Context context) throws IOException, JSONException {
        if (this.config == null || this.settingsStore == null) {
            this.settingsStore = AppConfig.getInstance();
            this.settingsStore.load(context);

            this.config = new AssetConfigSource("config.json").loadAppInfo(context);

            // If config is in asset and updateable, update from remote it is
            boolean liveEnabled = this.settingsStore.getBoolean("config.live.enabled");
            // The asset's host and build id address the remote copy, so the asset must be loaded
            // first.
            if (liveEnabled) {
                String host = this.config.getHost();
                String buildPk = this.config.getBuildPk();

                RemoteConfigSource remoteConfig = new RemoteConfigSource("config.json", host, buildPk);
                remoteConfig.initialize(context);

                this.transport = new FallbackDownloader(new HttpDownloader(context),
                        new UrlDownloader(context));
                this.transport.init(context);
                remoteConfig.setDownloader(this.transport);
                remoteConfig.setMaxAgeMinutes(this.settingsStore.getLong("config.max.life", -1));

                this.config = remoteConfig.loadAppInfo(context);
            }
        }
        return true;
    }

    @Override
    protected final void onStop(Context context) {
        settingsStore = null;
        config = null;

        // transport stays null when live config is off, hence the check.
        if (transport != null) {
            transport.release(context);
        }
    }

    public final AppInfo getConfig() {
        return this.config;
    }

    public final AppConfig getSettingsStore() {
        return settingsStore;
    }
}
