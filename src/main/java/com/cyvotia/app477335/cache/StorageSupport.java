/*
 * Checks once, by reflection when the class loads, whether Context declares getExternalFilesDir;
 * isSupported reports that result.
 */
package com.cyvotia.app477335.cache;

public final class StorageSupport {

    private static boolean supported = false;

    static {
        try {
            Class contextClass = Class.forName("android.content.Context");
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
            supported = true;
        } catch (ClassNotFoundException e) {
            // Failing to find Context is rethrown, so class initialization fails instead of
            // reporting false.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException ignored) {
        }
    }

    public static boolean isSupported() {
        return supported;
    }

}
