/*
 * Saves a whole CacheStore into one GZIP-compressed text file and rebuilds it from that file. Each
 * line holds one entry: the Base64 of its class name, a '|', then comma-joined pairs of Base64
 * key, ':' and Base64 value taken from toMap. load instantiates that class by reflection, fills it
 * through fromMap and puts it under its getKey. Subclasses only choose the directory; save writes
 * through a temp copy, and load deletes the file when reading fails.
 */
package com.cyvotia.app477335.cache.store;

import android.content.Context;

import com.cyvotia.app477335.cache.CacheReference;
import com.cyvotia.app477335.cache.CacheStore;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.util.Base64Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class FileCacheStore {

    /**
     * These separators stay unambiguous only because every field between them is Base64 text,
     * whose standard alphabet has none of '|', ':' or ','.
     */
    private final String classSeparator = "|";

    private final String keyValueSeparator = ":";

    private final String pairSeparator = ",";

    private String fileName;

    /**
     * Never changed after construction, so files are always written and read as GZIP.
     */
    private boolean compressed = true;

    public FileCacheStore(String fileName) {

        this.fileName = fileName;

    }

    public abstract File getDirectory(Context context);

    public final void load(Context context, CacheStore store) throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException {

        // The store is cleared before reading, so after a read failure it holds only the entries
        // parsed before the bad line.
        store.clear();

        String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;

        File storeFile = new File(path);

        if (storeFile != null && storeFile.exists()) {

            if (storeFile.length() > 0) {

                InputStream inputStream = null;

                boolean wasCorrupt = false;

                try {

                    inputStream = new FileInputStream(storeFile);

                    if (compressed) {

                        inputStream = new GZIPInputStream(inputStream);

                    }

                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String line = bufferedReader.readLine();

                    Map properties = new HashMap();

                    // Reading stops at end of file or at the first blank line.
                    while (line != null && line.trim().length() > 0) {

                        properties.clear();

                        // split takes a regex, so each separator is escaped; e.g. a line
                        // 'C|K1:V1,K2:V2' yields class part C and two key-value pairs, each part
                        // still Base64.
                        String[] lineSplit = line.split("\\" + classSeparator);

                        // The class needs a public no-argument constructor and must implement
                        // CacheReference too, because the store key comes from getKey.
                        MapPersistable persistable = (MapPersistable) Class.forName(new String(Base64Codec.decodeToBytes(lineSplit[0]))).newInstance();

                        String[] kvPairs = lineSplit[1].split("\\" + pairSeparator);

                        if (kvPairs.length > 0) {

                            for (int i = 0; i < kvPairs.length; i++) {

                                String[] kvs = kvPairs[i].split("\\" + keyValueSeparator);

                                String property = new String(Base64Codec.decodeToBytes(kvs[0]));

                                properties.put(property, new String(Base64Codec.decodeToBytes(kvs[1])));

                            }

                            // fromMap receives the same map instance, which is cleared for the
                            // next line, so implementations must copy values out rather than keep
                            // the map.
                            persistable.fromMap(properties);

                        }

                        store.put(((CacheReference) persistable).getKey(), (CacheReference) persistable);

                        line = bufferedReader.readLine();

                    }

                }

                catch (Exception e) {

                    wasCorrupt = true;

                    // Rethrown after marking, so the caller sees the failure, and the finally
                    // block deletes the file only after closing the stream.
                    throw e;

                }

                finally {

                    if (inputStream != null) {

                        inputStream.close();

                    }

                    if (wasCorrupt) {

                        SettingsComponent.getLogger().error("Possible cache file corruption, purging cache");

                        storeFile.delete();

                    }

                }

            }

        }
    }

    /**
     * Synchronized so two saves on this instance do not rename the same temp file at once.
     */
    public final synchronized void save(Context context, CacheStore store) throws IOException {

        File file = null;

        File tempFile = null;

        OutputStream outputStream = null;

        Set keys = store.getKeys();

        String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;

        // e.g. a store file named cache is moved to cache_tmp while the new content is written to
        // cache.
        String tempPath = path + "_tmp";

        try {

            file = new File(path);

            if (file.exists()) {

                tempFile = new File(tempPath);

                // A leftover temp from an earlier save is removed first, so the rename has a free
                // target.
                if (tempFile.exists()) {

                    if (!tempFile.delete()) {

                        throw new IOException("Could not delete temp file [" + tempPath + "]");

                    }

                }

                // The previous store file is kept as the temp copy until this save has finished.
                if (!file.renameTo(tempFile)) {

                    throw new IOException("Could not rename store file [" + path + "] to temp file [" + tempPath
                            + "]");

                }

            }

            outputStream = new FileOutputStream(file);

            if (compressed) {

                outputStream = new GZIPOutputStream(outputStream);

            }

            StringBuilder stringBuilder = new StringBuilder();

            for (Object keyObj : keys) {

                // write out class name
                MapPersistable persistable = (MapPersistable) store.get((Comparable) keyObj);

                // Null entries are skipped and produce no line at all.
                if (persistable != null && persistable instanceof MapPersistable) {

                    Map savedProperties = persistable.toMap();

                    Set propertyKeys = savedProperties.keySet();

                    stringBuilder.append(Base64Codec.encodeToString(persistable.getClass().getName().getBytes()));

                    stringBuilder.append(classSeparator);

                    Iterator iter = propertyKeys.iterator();

                    int count = 0;

                    while (iter.hasNext()) {

                        String key = (String) iter.next();

                        // Pairs are comma-joined, so the first pair has no leading separator.
                        if (count > 0) {

                            stringBuilder.append(pairSeparator);

                        }

                        String value = (String) savedProperties.get(key);

                        stringBuilder.append(Base64Codec.encodeToString(key.getBytes()));

                        stringBuilder.append(keyValueSeparator);

                        // A null value leaves just the encoded key and a colon with nothing after
                        // it.
                        if (value != null) {

                            stringBuilder.append(Base64Codec.encodeToString(value.getBytes()));

                        }

                        count++;

                    }

                    outputStream.write(stringBuilder.toString().getBytes());

                    // load reads with readLine, which accepts this platform line ending.
                    outputStream.write(System.getProperty("line.separator").getBytes());

                }

                // The builder is reused across entries, so it is emptied whether or not this entry
                // was written.
                stringBuilder.delete(0, stringBuilder.length());

            }

            outputStream.flush();

        }

        catch (IOException e) {

            // Puts the previous file back in place of a missing or partly written store file.
            if (tempFile != null && file != null) {

                // The temp copy is moved back only if the new file is absent or could be deleted.
                if (tempFile.exists() && (!file.exists() || file.delete())) {

                    tempFile.renameTo(file);

                }

            }

            throw e;

        }

        finally {

            if (outputStream != null) {

                outputStream.close();

            }

            // On success the previous content is discarded here; after a restore the temp no
            // longer exists, so nothing is deleted.
            if (tempFile != null && tempFile.exists()) {

                tempFile.delete();

            }

        }
    }

}
