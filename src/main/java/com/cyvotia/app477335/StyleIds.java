package com.cyvotia.app477335;

/**
 * Holds a single attribute id; index 0 is the only entry.
 */
public final class StyleIds {
    // attr resource id 0x7f010000
    public static final int[] styleIds = {R.attr.transparency};
}
