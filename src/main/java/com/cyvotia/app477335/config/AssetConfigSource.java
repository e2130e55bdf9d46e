package com.cyvotia.app477335.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Simple config source that just reads the bundled app configuration file into memory through an InputStream
 * 
 */
public class AssetConfigSource extends ConfigSource {

  private String assetName;

  public AssetConfigSource(String assetName) {
    this.assetName = assetName;
  }

  /**
   * @return The name of the asset location
   */
  protected final String getAssetName() {
    return assetName;
  }

  /**
   * This opens the asset named at construction. Subclasses reuse the same name for their cache
   * file through getAssetName.
   */
  public InputStream openStream(Context context) throws IOException {
    return context.getAssets().open(assetName);
  }

  /**
   * The stream may be null when openStream threw before returning. In that case there is nothing
   * to close.
   */
  @Override
  public void saveToCache(Context context, InputStream is, JSONObject appManConfigJson) throws IOException {
    // just close the stream, saving to cache means nothing to us
    if (is != null) is.close();
  }

}
