/*
 * Empty abstract base that lets file-backed persistables share the MapPersistable contract.
 */
package com.cyvotia.app477335.cache.store;

public abstract class AbstractPersistable implements MapPersistable {
}
