package com.cyvotia.app477335.error;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.log.Logger;

public final class ErrorReporter {
    
    /**
     * The analytics component sees the error first, when it exists; then the error is logged.
     */
    public final static void report(Throwable e) {
        if (SystemManager.getInstance().getAnalytics() != null) {
            SystemManager.getInstance().getAnalytics().reportError(e);
        }
        Logger L = SettingsComponent.getSettings();
        // With no settings logger available, the stack trace goes to standard error instead.
        if (L != null)
            L.logError(e.getMessage(), e);
        else
            e.printStackTrace();
    }
    
    public final static void logError(String msg, Throwable e) {
        SettingsComponent.getSettings().logWarning(msg, e);
    }
    
    public final static void logWarning(String msg, Throwable e) {
        SettingsComponent.getSettings().warn(msg+":"+e.getMessage());
    }
    
}
