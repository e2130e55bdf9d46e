/*
 * Cache entry identified by a URL. Its load step asks the subclass for a status code and, when
 * that code calls for it, fetches through the subclass only while the device reports a connection.
 * The URL doubles as the cache key and, hashed, as the file name. The result code, URL and last
 * load time travel through toMap and fromMap as strings, while the attempt counter stays in memory
 * only.
 */
package com.cyvotia.app477335.cache.remote;

import android.content.Context;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.cache.loader.LoadableItem;
import com.cyvotia.app477335.cache.store.AndroidCachePersistable;
import com.cyvotia.app477335.callback.ResultListener;
import com.cyvotia.app477335.lifecycle.ConnectionState;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.fetch.Locator;
import com.cyvotia.app477335.util.HashUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements LoadableItem, Locator {

    protected String url;

    /**
     * Starts at 17895697 (0x01111111), whose bits under the 0x11000000 mask give 0x01000000, or
     * 16777216, so a fresh item passes LoadingCache's result test.
     */
    private int result = 17895697;

    private int attempts = 0;

    /**
     * Remains -1 until a load returns a code that passes the 16777216 test.
     */
    private long lastLoadTime = -1;

    @Override
    public final Comparable getKey() {

        return url;

    }

    @Override
    public final String getUrl() {

        return url;

    }

    public final void setUrl(String url) {

        this.url = url;

    }

    @Override
    public final int getResult() {

        return result;

    }

    @Override
    public final void setResult(int result) {

        this.result = result;

    }

    @Override
    public final String getFileName() {

        return HashUtil.md5Hex(url);

    }

    @Override
    public final void fromMap(Map map) {

        // Each key must be present, and the numeric ones must parse, or this throws;
        // FileCacheStore then treats the file as corrupt.
        result = Integer.parseInt((String) map.get("result"));

        lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));

        url = (String) map.get("url");

    }

    @Override
    public final Map toMap() {

        Map map = new HashMap();

        map.put("result", String.valueOf(result));

        map.put("url", url);

        map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));

        return map;

    }

    @Override
    public final int load(Context context, ResultListener callback) {

        int result = checkStatus(context);

        // Masked with 0x11000000, only a code with the 0x10000000 bit set and the 0x01000000 bit
        // clear takes this branch, e.g. 268435457 (0x10000001).
        if ((result & 0x11000000) == 268435456) {

            // try to fetch if connected
            result = loadIfConnected(context, callback);

            if ((result & 0x11000000) == 16777216) {

                lastLoadTime = System.currentTimeMillis();

            }

        }
        else if (result == 256) {

            // Only an exact 256 gets here; its masked bits are zero, so the branch above skips it.
            SettingsComponent.getLogger().info(this.url + " has expired, force load from provider...");

            // try to fetch if connected, else keep the expired status
            int loaded = loadIfConnected(context, callback);

            if ((loaded & 0x11000000) == 16777216) {

                lastLoadTime = System.currentTimeMillis();

                // A failed retry falls through and returns the original 256, not the fetch code.
                return loaded;

            }

        }

        return result;

    }

    private int loadIfConnected(Context context, ResultListener callback) {

        // Returned when offline; 268439824 is 0x10001110, so it fails the 16777216 test in load
        // and leaves lastLoadTime unchanged.
        int result = 268439824;

        if (SystemManager.getInstance().getConnectivity().getState().equals(ConnectionState.CONNECTED)) {

            result = fetch(context, callback);

        }

        return result;

    }

    @Override
    public boolean reset(Context context, boolean deleteFile) {

        // Restores the initial code and attempt count, so LoadingCache treats the entry as new;
        // the file is removed only when deleteFile is true.
        result = 17895697;

        attempts = 0;

        return release(context, deleteFile);

    }

    protected abstract int checkStatus(Context context);

    protected abstract int fetch(Context context, ResultListener callback);

    @Override
    public final boolean readFromFile(Context context) {

        // Returns true without reading, so AndroidCachePersistable.load(Context) reports success
        // and leaves every field untouched.
        return true;
    }

    @Override
    public final int getAttempts() {

        return attempts;

    }

    @Override
    public final void incrementAttempts() {

        attempts++;

    }

}
