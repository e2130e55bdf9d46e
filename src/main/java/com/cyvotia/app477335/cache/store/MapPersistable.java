/*
 * Two-way conversion to a map of String keys and String values, used by both file formats.
 */
package com.cyvotia.app477335.cache.store;

import java.util.Map;

public interface MapPersistable {

    public abstract Map toMap();

    public abstract void fromMap(Map map);

}
