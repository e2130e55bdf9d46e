/*
 * Maps an int status code to a log label and a user-facing string resource through three parallel
 * tables. Lookup is by exact match. Both getMessage overloads go through the same indexOf, so a
 * code always lands on the same row in both. Codes missing from the table fall back to the generic
 * success or failure row by their mask bits.
 */
package com.cyvotia.app477335.cache;

import android.content.Context;

import com.cyvotia.app477335.R;

/**
 * Turns the cache and download status codes into text: a name for the log, a string resource for
 * the user. Bit 0x01000000 marks success and bit 0x10000000 failure; the low bits give the reason.
 */
public final class CacheErrorMessages {

    /**
     * CODES, NAMES and TEXTS are parallel: row i of each describes the same status. An added code
     * needs an entry at the same index in all three, or the lookups shift or run past the end.
     */
    private static final int[] CODES = { 256, 16777216, 16777217, 16777232, 16777233, 17895697, 268435456,
            268435457, 268435472, 268435473, 268435712, 268435713, 268435729, 268439552, 268439553, 268439568,
            268439569, 268439824 };

    private static final String[] NAMES = { "EXPIRED", "SUCCESS", "LOADED_FROM_PROVIDER", "LOADED_FROM_MEMORY",
            "LOADED_FROM_DISK", "NOT_LOADED", "FAILURE", "NOT_FOUND", "OUT_OF_MEMORY", "IO_ERROR", "UNEXPECTED",
            "NO_PROVIDER", "PARSE_ERROR", "CONNECT_TIMEOUT", "INVALID_URL", "TOO_LARGE", "STORAGE_ERROR",
            "NO_CONNECTION" };

    private static final int[] TEXTS = { R.string.status_expired, R.string.status_loaded,
            R.string.status_loaded, R.string.status_loaded, R.string.status_loaded, R.string.status_not_loaded,
            R.string.status_failure, R.string.status_not_found, R.string.status_out_of_memory,
            R.string.status_io_error, R.string.status_unexpected, R.string.status_no_provider,
            R.string.status_parse_error, R.string.status_connect_timeout, R.string.status_invalid_url,
            R.string.status_too_large, R.string.status_storage_error, R.string.status_no_connection };

    private CacheErrorMessages() {
    }

    /**
     * Linear search over CODES, where the first exact match gives the row. Fallback example:
     * 0x01000005 is not listed, masks to 0x01000000 and gets row 1 (SUCCESS). 0x11000000 has both
     * bits set, keeps both under the mask and so gets row 6 (FAILURE).
     */
    private static int indexOf(int status) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == status) {
                return i;
            }
        }
        // Other codes fall back to their mask: success, else failure.
        return (status & 0x11000000) == 0x01000000 ? 1 : 6;
    }

    /**
     * For the log, e.g. "NOT_FOUND [0x10000001]".
     */
    public static String getMessage(int status) {
        // Integer.toHexString gives lowercase digits without padding, so status 256 logs as
        // "EXPIRED [0x100]".
        return NAMES[indexOf(status)] + " [0x" + Integer.toHexString(status) + "]";
    }

    /**
     * For the user.
     */
    public static String getMessage(Context context, int status) {
        return context.getString(TEXTS[indexOf(status)]);
    }

}
