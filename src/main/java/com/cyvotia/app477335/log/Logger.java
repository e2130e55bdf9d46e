package com.cyvotia.app477335.log;

/**
 * A simple log interface to expose utility logging methods.
 *
 */
public abstract class Logger {

    /** @return true if the log level supports debugging */
    public abstract boolean isDebugEnabled();

    /**
     * Simple, non-critical debug statements
     *
     * @param message text info to log to the logger
     */
    public abstract void debug(String message);

    /** Trace statements, written as debug */
    public final void log(String message) {
        debug(message);
    }

    /**
     * Non-critical log messages in regular operation
     *
     * @param message text info to log to the logger
     */
    public abstract void info(String message);

    /**
     * Log events and caught issues without too much intrusion
     *
     * @param message text info to log
     */
    public abstract void warn(String message);

    /**
     * A more detailed warning for trapping exceptions
     *
     * @param message warning message
     */
    public abstract void logWarning(String message, Throwable t);

    /**
     * Log fatal errors, or operations that should never be possible
     *
     * @param message text info to log
     */
    public abstract void error(String message);

    /**
     * Log a fatal error with a stack trace
     *
     * @param message error message
     */
    public abstract void logError(String message, Throwable t);
}
