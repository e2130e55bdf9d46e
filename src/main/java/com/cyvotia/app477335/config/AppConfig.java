package com.cyvotia.app477335.config;

import android.content.Context;

import com.cyvotia.app477335.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Singleton for keeping track of properties defined by the app configuration file of this build.
 * 
 * @see {@link #getInstance()} to get the singleton
 * @see {@link #load(Context)} must be called to load configuration properties from the bundled
 * <code>app.conf</code> asset before they can be retrieved.
 * 
 */
public final class AppConfig {
  /**
   * An eager singleton, created when the class loads. It stays empty until load succeeds.
   */
  private static final AppConfig instance = new AppConfig();

  private final Properties properties = new Properties();
  private boolean loaded = false;

  /**
   * Returns the singleton instance
   * @return
   */
  public static final AppConfig getInstance() {
    return instance;
  }

  /**
   * @param key
   * @param fallback Value returned if the specified key does not have a value
   * @return The non-blank configuration value for the specified <code>key</code>. If a value for
   * this key is not set, then this returns <code>fallback</code> instead.
   */
  public final String getString(String key, String fallback) {
    String propval = properties.getProperty(key);
    // A blank value counts as missing, so the fallback is returned for both an absent key and a
    // blank one.
    return StringUtil.isBlank(propval) ? fallback : propval;
  }

  /**
   * @param key
   * @return The existing configuration value for the specified <code>key</code>, or <code>null</code>
   * if a value for this key is not set.
   */
  public final String getRawString(String key) {
    return properties.getProperty(key);
  }

  /**
   * @param key
   * @param fallback Value returned if the specified key does not have a value
   * @return The <em>non-empty</em> configuration value for the specified <code>key</code>. If a
   * non-empty value for this key is not set, then this returns <code>fallback</code> instead.
   */
  public final String getNonEmptyString(String key, String fallback) {
    String value = getRawString(key);
    return StringUtil.isBlank(value) ? fallback : value;
  }

  public final float getFloat(String key) {
    String value = getRawString(key);
    // An absent key gives 0.0f. A present value that is not a number throws NumberFormatException.
    if (value == null) return 0.0f;
    return Float.parseFloat(value);
  }

  public final int getInt(String key, int fallback) {
    String value = getRawString(key);
    // The fallback covers only an absent key. A present value that is not an integer throws
    // NumberFormatException rather than returning the fallback.
    if (value != null) return Integer.parseInt(value);
    return fallback;
  }

  public final long getLong(String key, long fallback) {
    String value = getRawString(key);
    // As with getInt, only an absent key gives the fallback, and a malformed value throws.
    if (value != null) return Long.parseLong(value);
    return fallback;
  }

  public final boolean getBoolean(String key) {
    String value = getRawString(key);
    // An absent key counts as true. Any present value other than "true" (in any letter case) is
    // false.
    if (value == null) return true;
    return Boolean.parseBoolean(value);
  }

  /**
   * Loads configuration properties from the bundled <code>app.conf</code> asset.
   * Subsequent calls to this command are no-ops as the properties are only loaded from the
   * source the first time.
   * @throws IOException
   */
  public final synchronized void load(Context context) throws IOException {
    // Synchronized, so two callers cannot load at once. If opening or parsing throws, loaded stays
    // false and a later call tries again.
    if (loaded) return;
    InputStream is = null;
    try {
      is = context.getAssets().open("app.conf");
      properties.load(is);
    }
    finally {
      if (is != null) is.close();
    }
    loaded = true;
  }
}
