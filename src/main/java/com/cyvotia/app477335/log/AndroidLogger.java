/*
 * Sends log messages to Android's Log facility under one fixed tag, and drops any message below
 * the current level. Levels run from 1 for debug to 4 for error, and each method writes only when
 * level is at or below its own severity. Since level starts at 1 and resetLevel sets it only to 1,
 * every message is written.
 */
package com.cyvotia.app477335.log;

import android.util.Log;

/**
 * Simple extension to the logger that prints messages with the Android
 * debugging facilities.
 *
 */
public final class AndroidLogger extends Logger {
    // 1 = debug, 2 = info, 3 = warn, 4 = error
    private int level = 1;
    private static final String TAG = "Kitewave";

    @Override
    public final boolean isDebugEnabled() {
        return level <= 1;
    }

    @Override
    public final void debug(String message) {
        if (level <= 1) {
            Log.d(TAG, message);
        }
    }

    @Override
    public final void error(String message) {
        // Errors pass at every level from 1 to 4.
        if (level <= 4) {
            Log.e(TAG, message);
        }
    }

    @Override
    public final void logError(String message, Throwable throwable) {
        if (level <= 4) {
            Log.e(TAG, message, throwable);
        }
    }

    @Override
    public final void info(String message) {
        if (level <= 2) {
            Log.i(TAG, message);
        }
    }

    @Override
    public final void warn(String message) {
        if (level <= 3) {
            Log.w(TAG, message);
        }
    }

    @Override
    public final void logWarning(String message, Throwable throwable) {
        if (level <= 3) {
            Log.w(TAG, message, throwable);
        }
    }

    public final void resetLevel() {
        this.level = 1;
    }
}
