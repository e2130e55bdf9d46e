/*
 * Contract for one cache entry as CacheStore drives it. The store calls reset on entries idle past
 * the TTL, release with file deletion when it evicts, and release without deletion on clear. load
 * and save move the entry's data between memory and its file.
 */
package com.cyvotia.app477335.cache;

import android.content.Context;

/**
 * One entry of a CacheStore, kept under getKey. Its data may sit in memory and in a file on disk.
 */
public interface CacheReference {

    Comparable getKey();

    /**
     * Bytes the entry takes on disk; CacheStore sums these for its byte limit.
     */
    long getSize(Context context);

    /**
     * Deletes the backing file when doRemove is true. True when the file is gone.
     */
    boolean onRemove(Context context, boolean doRemove);

    boolean save(Context context);

    boolean load(Context context);

    /**
     * Frees the in-memory data, and with deleteFromDisk also the file.
     */
    boolean release(Context context, boolean deleteFromDisk);

    /**
     * Returns the entry to its not-loaded state, so the next load reads it again.
     */
    boolean reset(Context context, boolean deleteFile);

}
