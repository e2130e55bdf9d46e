/*
 * Owns the app's AndroidLogger and resets its level at each start. The static getLogger reaches it
 * through the module registered under SystemManager.loggerKey, which must be a SettingsComponent
 * or the cast fails.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.log.AndroidLogger;
import com.cyvotia.app477335.log.Logger;

public final class SettingsComponent extends BaseComponent {
    private AndroidLogger logger = new AndroidLogger();

    protected final boolean init(Context context) {
        if (logger != null) {
            logger.resetLevel();
        }
        return true;
    }

    public static final Logger getLogger() {
        return ((SettingsComponent) SystemManager.getInstance().getModule(SystemManager.loggerKey)).logger;
    }
}
