/*
 * Each get or put stamps the key's access time, and the access-ordered map moves that key to the
 * end, so eviction always takes from the front. put trims only to the entry count; the byte limit
 * is checked only when the reaper runs reap on its timer thread every reapCycle milliseconds. All
 * map access is synchronized on the store, so reap and callers never interleave. Set reapCycle
 * before init: resume reads it only when it starts the timer, so a later change waits for a pause
 * and resume.
 */
package com.cyvotia.app477335.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps cache references by key, least recently used first. A missing key is created by the
 * reference factory. The reaper, started by init, resets entries unused for longer than the TTL
 * and drops the least recently used entries, files included, while the store holds more than the
 * maximum entries or bytes. Zero or less turns a limit off.
 */
public class CacheStore {

    protected Context context;

    private LinkedHashMap refs;

    /**
     * Last get or put time per key in milliseconds, kept in step with refs so reap finds a stamp
     * for every entry.
     */
    private Map lastAccess = new HashMap();

    private int maxCapacity;

    private long defaultTtl = -1;

    private long maxCapacityBytes = -1;

    /**
     * Used as both the first delay and the period; zero or less means resume never starts a
     * reaper.
     */
    private long reapCycle = -1;

    private CacheReferenceFactory refFactory;

    private Timer reaper;

    public CacheStore(Context context, int initialCapacity, int maxCapacity) {

        this.context = context;

        this.maxCapacity = maxCapacity;

        // Access order, so iteration starts at the least recently used entry.
        refs = new LinkedHashMap(initialCapacity, 0.75f, true);

    }

    public void init(Context context) {

        this.context = context;

        resume();

    }

    public void configure(Context context) {

        this.context = context;

    }

    /**
     * Reading refs also moves the key to the most recently used end. A missing key is created and
     * stored through put when a factory is set, which may evict others. Without a factory the
     * method returns null and stamps nothing.
     */
    public synchronized CacheReference get(Comparable key) {

        CacheReference ref = (CacheReference) refs.get(key);

        if (ref == null && refFactory != null) {

            ref = refFactory.create(key);

            put(key, ref);

        }

        if (ref != null) {

            lastAccess.put(key, Long.valueOf(System.currentTimeMillis()));

        }

        return ref;

    }

    public synchronized boolean put(Comparable key, CacheReference ref) {

        refs.put(key, ref);

        lastAccess.put(key, Long.valueOf(System.currentTimeMillis()));

        // Count limit only. For example, with maxCapacity 2, putting a third key removes the least
        // recently used of the first two, file included.
        purge(false);

        return true;

    }

    /**
     * Empties the store and frees the entries' memory; their files stay.
     */
    public synchronized void clear() {

        // Entries are released without deleting their files; lastAccess is cleared too, keeping
        // both maps in step.
        for (Iterator it = refs.values().iterator(); it.hasNext();) {

            ((CacheReference) it.next()).release(context, false);

        }

        refs.clear();

        lastAccess.clear();

    }

    /**
     * A copy, so the store may change while the caller walks it.
     */
    public synchronized Set getKeys() {

        return new LinkedHashSet(refs.keySet());

    }

    public final void setDefaultTtl(long defaultTtl) {

        this.defaultTtl = defaultTtl;

    }

    public final void setMaxCapacityBytes(long maxCapacityBytes) {

        this.maxCapacityBytes = maxCapacityBytes;

    }

    public final void setReapCycle(long reapCycle) {

        this.reapCycle = reapCycle;

    }

    public final void setRefFactory(CacheReferenceFactory refFactory) {

        this.refFactory = refFactory;

    }

    public final synchronized void pause() {

        if (reaper != null) {

            // A cancelled Timer cannot be scheduled again, so it is dropped and resume builds a
            // new one.
            reaper.cancel();

            reaper = null;

        }

    }

    public final synchronized void resume() {

        if (reaper == null && reapCycle > 0) {

            reaper = new Timer("CacheStoreReaper", true);

            reaper.schedule(new TimerTask() {

                @Override
                public void run() {

                    reap();

                }

            }, reapCycle, reapCycle);

        }

    }

    private synchronized void reap() {

        long now = System.currentTimeMillis();

        if (defaultTtl > 0) {

            for (Iterator it = refs.entrySet().iterator(); it.hasNext();) {

                Map.Entry entry = (Map.Entry) it.next();

                // Every key in refs has a stamp, because put adds one and both purge and clear
                // remove from both maps together.
                if (now - ((Long) lastAccess.get(entry.getKey())).longValue() > defaultTtl) {

                    ((CacheReference) entry.getValue()).reset(context, false);

                    // Counted again from now, so an idle entry is reset once per TTL.
                    lastAccess.put(entry.getKey(), Long.valueOf(now));

                }

            }

        }

        purge(true);

    }

    /**
     * Drops least recently used entries over the entry limit, and with bytes also over the byte
     * limit.
     */
    private void purge(boolean bytes) {

        long size = 0;

        if (bytes && maxCapacityBytes > 0) {

            for (Iterator it = refs.values().iterator(); it.hasNext();) {

                size += ((CacheReference) it.next()).getSize(context);

            }

        }

        Iterator it = refs.entrySet().iterator();

        // Walks from the least recently used end and stops once both limits hold or the map is
        // empty. Example: with a 100-byte limit and sizes 40, 50 and 30 in that order, the total
        // is 120; dropping the 40 leaves 80 and the loop stops.
        while (it.hasNext() && ((maxCapacity > 0 && refs.size() > maxCapacity)
                || (bytes && maxCapacityBytes > 0 && size > maxCapacityBytes))) {

            Map.Entry entry = (Map.Entry) it.next();

            CacheReference ref = (CacheReference) entry.getValue();

            size -= ref.getSize(context);

            ref.release(context, true);

            lastAccess.remove(entry.getKey());

            // Removing through the iterator keeps the walk valid; calling refs.remove here would
            // throw ConcurrentModificationException on the next step.
            it.remove();

        }

    }

}
