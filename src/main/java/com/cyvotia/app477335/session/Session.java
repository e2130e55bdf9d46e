package com.cyvotia.app477335.session;

import com.cyvotia.app477335.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

/**
 * Representation of a user session, persisted to internal storage.
 *
 */
public class Session extends InternalStoragePersistable {
    private long startTimeMS = -1, endTimeMS = -1;
    private final Map attributes = new HashMap();

    /**
     * Create a session keyed by the current time
     */
    public Session() {
        // The "session_" prefix is what SessionFileFilter matches when stored sessions are
        // reloaded.
        super("session_" + System.currentTimeMillis());
    }

    public Session(String key) {
        super(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Map toMap() {
        // Writes into the shared attributes map and returns that same map. A value of -1 means the
        // time was never set.
        attributes.put("startTimeMS", String.valueOf(startTimeMS));
        attributes.put("endTimeMS", String.valueOf(endTimeMS));

        return attributes;
    }

    /**
     * {@inheritDoc}
     *
     * @param map
     */
    @Override
    public final void fromMap(Map map) {
        // A missing key falls back to -1. A value that is not a number throws
        // NumberFormatException.
        startTimeMS = map.get("startTimeMS") == null ? -1 : Long.parseLong((String) map.get("startTimeMS"));
        endTimeMS = map.get("endTimeMS") == null ? -1 : Long.parseLong((String) map.get("endTimeMS"));
    }
    
    public final long getStartTime() {
    	return startTimeMS;
    }

    /**
     * Set the time of the application entry for a given session
     */
    public final void markStartTime() {
        this.startTimeMS = System.currentTimeMillis();
    }
}
