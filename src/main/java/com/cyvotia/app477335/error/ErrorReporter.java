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
        Logger logger = SettingsComponent.getLogger();
        // With no logger available, the stack trace goes to standard error instead.
        if (logger != null)
            logger.logError(e.getMessage(), e);
        else
            e.printStackTrace();
    }
    
    public final static void logError(String msg, Throwable e) {
        SettingsComponent.getLogger().logWarning(msg, e);
    }
    
    public final static void logWarning(String msg, Throwable e) {
        SettingsComponent.getLogger().warn(msg+":"+e.getMessage());
    }
    
}
