/*
 * Its result goes straight into the store through put, so creating one entry can evict the least
 * recently used one.
 */
package com.cyvotia.app477335.cache;

/**
 * Creates the reference for a key that CacheStore.get does not hold yet.
 */
public interface CacheReferenceFactory {

    CacheReference create(Comparable key);

}
