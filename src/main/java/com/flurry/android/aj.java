/*
 * Record read from a DataInput as a UTF string and then two bytes, in that order; toString labels
 * them name, blockId and themeId.
 */
package com.flurry.android;

import java.io.DataInput;
import java.io.IOException;

final class aj extends b {
    ag d;
    String a;
    byte b;
    byte c;

    aj() {
    }

    aj(DataInput dataInput) throws IOException {
        a = dataInput.readUTF();
        b = dataInput.readByte();
        c = dataInput.readByte();
    }

    @Override
    public final String toString() {
        return "{name: " + a + ", blockId: " + (int) b + ", themeId: " + (int) c;
    }
}
