/*
 * Stores one object's toMap entries in its own file, one line per entry as Base64 key, ':' and
 * Base64 value, and reads them back into fromMap. Subclasses supply the streams, which decide
 * where the file lives.
 */
package com.cyvotia.app477335.cache.store;

import android.content.Context;

import com.cyvotia.app477335.util.Base64Codec;
import com.cyvotia.app477335.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

    public boolean readFromFile(Context context) throws IOException {

        InputStream stream = null;

        try {

            stream = openInputStream(context);

            // A null stream reports false instead of throwing.
            if (stream == null) {

                return false;

            }

            Map map = new HashMap();

            String[] lines = StreamUtil.readLines(stream);

            for (String line : lines) {

                // The colon appears only as the separator because both sides are Base64, so the
                // first part is the key and the second the value.
                String[] parts = line.split(":");

                map.put(Base64Codec.decodeToString(parts[0]), Base64Codec.decodeToString(parts[1]));

            }

            // Called even for an empty file, with an empty map.
            fromMap(map);

        }

        finally {

            if (stream != null) {

                stream.close();

            }

        }

        // Reached only when parsing and fromMap completed; their exceptions propagate after the
        // stream is closed.
        return true;

    }

    public boolean writeToFile(Context context) throws IOException {

        boolean result = false;

        OutputStream stream = null;

        try {

            stream = openOutputStream(context);

            Map properties = toMap();

            Set keys = properties.keySet();

            for (Object keyObj : keys) {

                String key = (String) keyObj;

                String value = (String) properties.get(key);

                // Entries with null values are left out, so fromMap later sees them as absent
                // keys.
                if (value != null) {

                    stream.write(Base64Codec.encodeToBytes(key.getBytes()));

                    stream.write(":".getBytes());

                    stream.write(Base64Codec.encodeToBytes(value.getBytes()));

                    stream.write("\n".getBytes());

                }

            }

            stream.flush();

            // Set only after flush; any write failure throws, and the finally block still closes
            // the stream.
            result = true;

        }

        finally {

            if (stream != null) {

                stream.close();

            }

        }

        return result;

    }

    protected abstract OutputStream openOutputStream(Context context) throws FileNotFoundException;

    protected abstract InputStream openInputStream(Context context) throws FileNotFoundException;


}
