package com.cyvotia.app477335.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.util.JsonUtil;
import com.cyvotia.app477335.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base class for reading configuration information from raw data into specific classes.
 * 
 */
public abstract class ConfigSource {

  /**
   * Initializes this config source with the given context. This should be called before
   * opening input streams.
   * @param context
   */
  public void initialize(Context context) {
  };

  /**
   * Returns an InputStream to a configuration source. This method will always be called so data
   * can be cached even if not using it.
   * 
   * @param context
   * @return
   * @throws IOException
   */
  public abstract InputStream openStream(Context context) throws IOException;

  /**
   * Saves the parsed configuration either to a cache source that can be
   * reported by {@link #openStream(Context)}, or closes any handles or streams that have been
   * received to load the raw data from the source.
   * @param context
   * @param rawData
   * @param appManConfig
   * @throws IOException
   */
  public abstract void saveToCache(Context context, InputStream rawData, JSONObject appManConfig) throws IOException;

  /**
   * Loads the raw InputStream information into an AppInfo object and then caches the raw data for
   * future use using {@link #saveToCache(Context, InputStream, JSONObject)}.
   * 
   * @param context
   * @throws IOException
   * @throws JSONException
   */
  public final AppInfo loadAppInfo(Context context) throws IOException, JSONException {
    AppInfo appInfo = new AppInfo();

    // This runs before the try block, so a failure here happens before any stream is opened and
    // saveToCache is not reached.
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    appInfo.setDeviceId(tm.getDeviceId());

    InputStream rawData = null;
    JSONObject appManConfig = null;
    try {
      // The finally block hands the stream to saveToCache on every path, so it gets closed.
      // appManConfig is still null there if parsing failed.
      rawData = openStream(context);
      appManConfig = JsonUtil.parseJson(rawData);

      // "application", "configuration", "build" and "modules" are required. A missing one throws
      // JSONException, which aborts the whole load.
      JSONObject application = appManConfig.getJSONObject("application");

      appInfo.setHost(JsonUtil.getStringOrEmpty(appManConfig, "cyvotia_host").trim());
      // A pk that does not parse as an int throws NumberFormatException and aborts the load.
      appInfo.setAppPk(Integer.parseInt(JsonUtil.getStringOrEmpty(application, "pk").trim()));
      appInfo.setDisplayName(JsonUtil.getStringOrEmpty(application, "display_name").trim());
      appInfo.setVersionNo(JsonUtil.getStringOrEmpty(application, "version_no").trim());
      appInfo.setUser(JsonUtil.getStringOrEmpty(application, "user").trim());
      // An absent or null value gives false. Otherwise the value must read as a boolean, or
      // getBoolean throws.
      appInfo.setSocialEnabled(!application.has("socialize_enabled") || application.isNull("socialize_enabled") ? false : application.getBoolean("socialize_enabled"));
      appInfo.setSocialConsumerKey(optionalString(application, "socialize_consumer_key"));
      appInfo.setSocialConsumerSecret(optionalString(application, "socialize_consumer_secret"));

      // set third party
      if (appManConfig.has("third_party_auths") && !appManConfig.isNull("third_party_auths")) {
        JSONArray thirdPartyAuths = appManConfig.getJSONArray("third_party_auths");
        if (thirdPartyAuths.length() > 0) {
          for (int i = 0; i < thirdPartyAuths.length(); ++i) {
            JSONObject auth = thirdPartyAuths.getJSONObject(i);
            if (!auth.has("fields") || auth.isNull("fields")) continue;
            JSONObject fields = auth.getJSONObject("fields");
            if (!fields.has("company") || fields.isNull("company")) continue;

            String company = JsonUtil.getStringOrEmpty(fields, "company").trim();
            if (company.length() > 0) {
              // The company must be an integer string, or NumberFormatException aborts the load.
              // Only company 1 sets a key, and if several auth entries have company 1, the last
              // one wins.
              switch (Integer.parseInt(company)) {
                case 1:
                  appInfo.setThirdPartyKey(optionalString(fields, "key"));
                  break;
                default:
                  break;
              }
            }
          }
        }
      }

      JSONObject configuration = appManConfig.getJSONObject("configuration");

      appInfo.setTheme(parseTheme(configuration));

      // These fields are optional. Each one sits in its own try block, so a JSONException leaves
      // that field at its default (null, or false) and the load continues.
      try {
        appInfo.setSplashUrl(JsonUtil.getStringOrEmpty(application, "splash_url"));
      } catch (JSONException e) {}

      try {
        appInfo.setAdTag(JsonUtil.getStringOrEmpty(configuration, "ad_tag"));
      } catch (JSONException e) {}
      
      try {
        appInfo.setAdType(JsonUtil.getStringOrEmpty(configuration, "ad_type"));
      } catch (JSONException e) {}
      try {
        appInfo.setLoginEnabled(configuration.getBoolean("login"));
      } catch (JSONException e) {}
      try {
        appInfo.setLoginUrl(JsonUtil.getStringOrEmpty(configuration, "login_url"));
      } catch (JSONException e) {}
      
      try {
        appInfo.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates"));
      } catch (JSONException e) {}

      JSONObject build = appManConfig.getJSONObject("build");
      // The build pk is required and is kept as a trimmed string, not parsed as a number.
      String buildPk = build.getString("pk").trim();
      appInfo.setBuildPk(buildPk);
      

      // Load modules
      Map modules = parseModules(appManConfig);
      appInfo.setModules(modules);
      
      // The main module is the first module that parsed successfully, in config order.
      if (modules.size() > 0)
        appInfo.setMainModule((ModuleEntry) modules.values().iterator().next());
      // cache and close the streams
    } finally {
      // This runs even when parsing throws, so subclasses always get the chance to close the
      // stream.
      saveToCache(context, rawData, appManConfig);
    }
    return appInfo;
  }

  /**
   * @param json
   * @param key
   * @return The value of the specified <code>key</code> in the <code>json</code> JSON data,
   * or <code>null</code> if the key has no value.
   * @throws JSONException
   */
  private static String optionalString(JSONObject json, String key) throws JSONException {
    // Returns null for an absent key or a JSON null, and the value as a string otherwise.
    return json.has(key) && !json.isNull(key) ? json.getString(key) : null;
  }

  /**
   * Parses the theme information of the top-level object into a HeaderStyle object
   * 
   * @param configuration
   * @return A HeaderStyle for the given configuration object
   * @throws JSONException
   */
  private static HeaderStyle parseTheme(JSONObject configuration) throws JSONException {
    HeaderStyle headerStyle = new HeaderStyle();
    // Each channel is a required numeric string, and Color.rgb packs the channels with full alpha.
    // For example, 255, 128, 0 gives 0xffff8000.
    int headerBgColor = Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "header_bg_red").trim()), Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,
        "header_bg_green").trim()), Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "header_bg_blue").trim()));
    headerStyle.setHeaderBgColor(headerBgColor);

    int titleBgColor = Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "header_title_bg_red").trim()), Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,
        "header_title_bg_green").trim()), Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "header_title_bg_blue").trim()));
    headerStyle.setTitleBgColor(titleBgColor);

    int sectionHeaderBgColor = Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "section_header_bg_red").trim()), Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,
        "section_header_bg_green").trim()), Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "section_header_bg_blue").trim()));
    headerStyle.setSectionHeaderBgColor(sectionHeaderBgColor);

    int rowDescColor = Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "row_desc_red").trim()), Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "row_desc_green").trim()), Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,
        "row_desc_blue").trim()));
    headerStyle.setRowDescColor(rowDescColor);

    int red = Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "row_title_red").trim());
    int green = Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "row_title_green").trim());
    int blue = Integer.parseInt(JsonUtil.getStringOrEmpty(configuration, "row_title_blue").trim());
    int rowTitleColor = Color.rgb(red, green, blue);
    headerStyle.setRowTitleColor(rowTitleColor);

    // The row title colour is also kept as text. For example, 255, 128, 0 gives "rgb(255,128,0)",
    // replacing the default "#000000".
    headerStyle.setColorString("rgb(" + red + "," + green + "," + blue + ")");

    boolean hasHeaderImage = false;
    String headerImage = null;
    try {
      headerImage = JsonUtil.getStringOrEmpty(configuration, "header_image");
    } catch (JSONException e) {}
    // The header image is optional. The flag is set only when StringUtil.isNullText rejects the
    // value.
    if (!StringUtil.isNullText(headerImage)) {
      headerStyle.setHeaderImage(headerImage);
      hasHeaderImage = true;
    }
    headerStyle.setHasHeaderImage(hasHeaderImage);
    return headerStyle;
  }

  /**
   * Parses the module information of the top-level object into a Map of ModuleEnties.
   * 
   * 
   * @param appManConfig
   * @return A Map, indexed by URL, of all {@link ModuleEntry} instances in the given configuration object
   * @throws JSONException
   */
  private static Map parseModules(JSONObject appManConfig) throws JSONException {
    // The modules array itself is required. A single malformed module is reported and skipped, and
    // the rest still load.
    JSONArray modulesJson = appManConfig.getJSONArray("modules");

    int length = modulesJson.length();
    Map map = new LinkedHashMap();
    for (int i = 0; i < length; ++i)
      try {
        JSONObject module = modulesJson.getJSONObject(i);
        JSONObject moduleFields = module.getJSONObject("fields");

        String title = getStringOrNull(moduleFields, "name");
        String url = getStringOrNull(moduleFields, "url");
        String type = getStringOrNull(moduleFields, "type");
        String css = getStringOrNull(moduleFields, "css_snippet");
        String js = getStringOrNull(moduleFields, "js_snippet");

        // The icon will be a url such as: blog_icon/book.png, we're
        // going to assume it's an icon and strip off the directory if it exists.
        String iconName = null;
        // A module without an "icon" field yields null here, and toString then throws. That module
        // is reported and skipped.
        String icon = getStringOrNull(moduleFields, "icon").toString();

        // Only the last path segment is kept. "blog_icon/book.png" becomes "book.png", and a name
        // with no slash stays as it is.
        String[] iconPieces = icon.split("/");

        if (iconPieces.length > 0) {
          icon = iconPieces[iconPieces.length - 1];

          iconName = icon;
        }

        ModuleEntry entry = new ModuleEntry();
        entry.setIconName(iconName);
        entry.setUrl(url);
        entry.setTitle(title);
        entry.setType(type);
        entry.setCssSnippet(css);
        entry.setJsSnippet(js);

        // A duplicate URL replaces the earlier value at its original position. A null URL is
        // accepted as a key.
        map.put(url, entry);
      } catch (Exception e) {
        ErrorReporter.report(e);
      }
    return map;
  }

  /**
   * @param obj
   * @param name
   * @return The String value for the given name inside the given object or null if not found
   */
  private static String getStringOrNull(JSONObject obj, String name) {
    String val = null;
    if (obj != null) {
      try {
        // JSONObject.get throws for an absent key, which yields null here. A JSON null value comes
        // back as the text "null", not as a Java null.
        Object obval = obj.get(name);
        if (obval != null) {
          val = obval.toString();
        }
      } catch (JSONException e) {
      }
    }
    return val;
  }

}
