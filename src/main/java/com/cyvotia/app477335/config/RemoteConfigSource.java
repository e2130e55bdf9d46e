package com.cyvotia.app477335.config;

import android.content.Context;

import com.cyvotia.app477335.download.DownloadResult;
import com.cyvotia.app477335.download.Downloader;
import com.cyvotia.app477335.cache.CacheErrorMessages;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.lifecycle.SettingsComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Config source that loads app info from a cached local copy of the config if it is recent enough, otherwise from a remote location, falling back to the bundled asset if the download fails.
 * 
 */
public final class RemoteConfigSource extends AssetConfigSource {

  private Downloader downloader;

  
  private String cachePath;
  /**
   * The default of -1, like any value of 0 or less, means the cached copy is never used and every
   * load goes to the server.
   */
  private long maxAgeMinutes = -1;
  private String remoteUrl;
  private String baseUrl;
  private String buildId;
  private boolean downloaded = false;

  /**
   * Constructor
   * @param assetName Name of the bundled asset, also the name of the cached copy.
   * @param baseUrl The base of the URL prepended to a URL path before attempting to download the remote configuration.
   * @param buildId Identifier of the build
   */
  public RemoteConfigSource(String assetName, String baseUrl, String buildId) {
    super(assetName);
    this.baseUrl = baseUrl;
    this.buildId = buildId;
  }

  /*
   * (non-Javadoc)
   * 
   * @see $link{ConfigSource#initialize(Context)}
   */
  public final void initialize(Context context) {
    super.initialize(context);
    // The cache file sits in the app's private files directory under the same name as the bundled
    // asset.
    this.cachePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
    AppConfig appConfig=AppConfig.getInstance();
    // The remote URL is baseUrl, then the path root, then buildId. With the default root and build
    // id 42, it ends in "?build=42".
    this.remoteUrl = baseUrl + appConfig.getString("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
  }

  /*
   * (non-Javadoc)
   * 
   * @see $link{ConfigSource#openStream(Context)}
   */
  @Override
  public final InputStream openStream(Context context) throws IOException {
    InputStream configIn = null;
    try {
      // first look at the cached downloaded file if it is within the maxAgeMinutes field.
      SettingsComponent.getLogger().debug("Checking local file path for config: " + cachePath);
      File cacheFile = new File(cachePath);
      // Example: with maxAgeMinutes 30, a cache file written 20 minutes ago is used, since
      // 1,200,000 ms is less than 1,800,000 ms. The long literals keep the multiplication in long
      // arithmetic.
      if (cacheFile.exists() && maxAgeMinutes > 0 && System.currentTimeMillis() - cacheFile.lastModified() < maxAgeMinutes * 60l * 1000l) {
        SettingsComponent.getLogger().debug("Using local file path for config: " + cachePath);
        configIn = new FileInputStream(cacheFile);
      }
      // goto the server to fetch the very latest.
      else {
        SettingsComponent.getLogger().debug("Checking remote file path for config: " + remoteUrl);
        // setDownloader must be called first. Otherwise the resulting exception is caught below
        // and the bundled asset is used.
        DownloadResult result = downloader.fetch(remoteUrl, null);
        // Only a status matching this bit pattern counts as a usable download. Every other status
        // falls back to the bundled asset.
        if ((result.status & 0x11000000) == 0x01000000) {
          SettingsComponent.getLogger().debug("Using remote file path for config: " + remoteUrl);
          configIn = result.stream;
          downloaded = true;
        }
        // use the bundled config from the assets directory.
        else {
          SettingsComponent.getLogger().warn("Live config download failed with result [" + CacheErrorMessages.getMessage(result.status) + "], reverting to default");
          return super.openStream(context);
        }
      }
    } catch (Exception e) {
      // just return the one packaged in the assets
      ErrorReporter.report(e);
      // Any failure, including an unreadable cache file or a network error, ends in the bundled
      // asset rather than an exception.
      return super.openStream(context);
    }
    return configIn;
  }

  /*
   * (non-Javadoc)
   * 
   * @see $link{ConfigSource#saveToCache(Context, InputStream, JSONObject)}
   */
  @Override
  public final void saveToCache(Context context, InputStream configIn, JSONObject appManConfig) throws IOException {
    // The superclass call closes the raw stream first. Only a downloaded config is then written
    // over the cache file, so its modification time is that of the last download and the max-age
    // window is not restarted by a cached or bundled copy.
    super.saveToCache(context, configIn, appManConfig);
    // When parsing failed, appManConfig is null and the existing cache file is left untouched.
    if (downloaded && appManConfig != null) {
      FileOutputStream fileOut = null;
      try {
        fileOut = new FileOutputStream(cachePath);
        // The bytes use the platform default charset.
        fileOut.write(appManConfig.toString().getBytes());
        fileOut.flush();
      } finally {
        if (fileOut != null) fileOut.close();
      }
    }
  }

  /**
   * Sets the downloader to be used to retrieve the configuration, if attempting to retrieve it remotely.
   * @param downloader
   */
  public final void setDownloader(Downloader downloader) {
    this.downloader = downloader;
  }

  /**
   * Set how long (in minutes) the last downloaded configuration file lasts before it must be refreshed from the source.
   * @param maxAgeMinutes
   */
  public final void setMaxAgeMinutes(long maxAgeMinutes) {
    this.maxAgeMinutes = maxAgeMinutes;
  }

}
