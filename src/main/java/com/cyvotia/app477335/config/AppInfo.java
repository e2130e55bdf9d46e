package com.cyvotia.app477335.config;

import java.util.Map;

/**
 * Class representing persisted data common to multiple services.
 * 
 * @see ConfigSource#loadAppInfo(android.content.Context)
 * 
 */
public final class AppInfo
{
    /**
     * Instances are filled in by ConfigSource.loadAppInfo. Most setters are protected, so outside
     * this package only the social, third-party key, version and user fields can be changed.
     */
    private HeaderStyle theme;
    /**
     * This is the first entry of the module map in iteration order. It stays null when the config
     * has no modules.
     */
    private ModuleEntry mainModule;
    private String displayName;
    /**
     * Comes from the application's "pk" field. A value that does not parse as an int aborts
     * loadAppInfo.
     */
    private int appPk;
    /**
     * Starts as an empty string rather than null and is replaced by the trimmed build pk.
     */
    private String buildPk = "";
    private String deviceId;
    private String host;

    private String socialConsumerKey;
    private String socialConsumerSecret;
    private String thirdPartyKey;

    private String adType;
    private String adTag;

    /**
     * Keyed by module URL, in config order. A later module with the same URL replaces the earlier
     * entry's value but keeps its position.
     */
    private Map modules;

    private String loginUrl;
    private boolean loginEnabled;
    
    private String splashUrl;
    private boolean allowUntrustedSsl;
    
    private String versionNo;
    private String user;
    /**
     * The default is true, but loadAppInfo always overwrites it. It becomes false when
     * "socialize_enabled" is absent or null.
     */
    private boolean socialEnabled = true;


    /**
     * Gets the theme.
     *
     * @return the theme
     */
    public final HeaderStyle getTheme() {
        return theme;
    }

    /**
     * Sets the theme.
     *
     * @param theme the new theme
     */
    protected final void setTheme(HeaderStyle theme) {
        this.theme = theme;
    }

    /**
     * Gets the main module.
     *
     * @return the main module
     */
    public final ModuleEntry getMainModule() {
        return mainModule;
    }

    /**
     * Sets the main module.
     *
     * @param module the new main module
     */
    protected final void setMainModule(ModuleEntry module) {
        mainModule = module;
    }

    /**
     * Gets the display name.
     *
     * @return the display name
     */
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the display name.
     *
     * @param displayName the new display name
     */
    protected final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Gets the app pk.
     *
     * @return the app pk
     */
    public final int getAppPk() {
        return appPk;
    }

    /**
     * Sets the app pk.
     *
     * @param appPk the new app pk
     */
    protected final void setAppPk(int appPk) {
        this.appPk = appPk;
    }
    
    /**
     * Gets the build pk.
     *
     * @return the build pk
     */
    public final String getBuildPk() {
        return buildPk;
    }

    /**
     * Sets the build pk.
     *
     * @param pk the new build pk
     */
    protected final void setBuildPk(String pk) {
        this.buildPk = pk;
    }


    /**
     * Gets the device id.
     *
     * @return the device id
     */
    public final String getDeviceId() {
        return deviceId;
    }

    /**
     * Sets the device id.
     *
     * @param deviceId the new device id
     */
    protected final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Gets the host.
     *
     * @return the host
     */
    public final String getHost() {
        return host;
    }

    /**
     * Sets the host.
     *
     * @param host the new host
     */
    protected final void setHost(String host) {
        this.host = host;
    }

    /**
     * Gets the ad type.
     *
     * @return the ad type
     */
    public final String getAdType() {
        return adType;
    }

    /**
     * Sets the ad type.
     *
     * @param adType the new ad type
     */
    protected final void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Gets the ad tag.
     *
     * @return the ad tag
     */
    public final String getAdTag() {
        return adTag;
    }

    /**
     * Sets the ad tag.
     *
     * @param adTag the new ad tag
     */
    protected final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * Gets the login url.
     *
     * @return the login url
     */
    public final String getLoginUrl() {
        return loginUrl;
    }

    /**
     * Sets the login url.
     *
     * @param loginUrl the new login url
     */
    protected final void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
    
    /**
     * Gets the splash url.
     *
     * @return the splash url
     */
    public final String getSplashUrl() {
        return splashUrl;
    }
    
    /**
     * Sets the splash url.
     *
     * @param url the new splash url
     */
    protected final void setSplashUrl(String url) {
        splashUrl = url;
    }
    

    
    /**
     * Gets the login boolean.
     *
     * @return the login value
     */
    public final Boolean isLoginEnabled() {
        // The primitive field is boxed, so this never returns null. It stays false when the config
        // has no usable "login" value.
        return loginEnabled;
    }
    
    /**
     * Sets the login value.
     *
     * @param enabled the new bool value
     */
    protected final void setLoginEnabled(boolean enabled) {
    	loginEnabled = enabled;
    }



    public final String getSocialConsumerKey() {
        return socialConsumerKey;
    }

    public final void setSocialConsumerKey(String socialConsumerKey) {
        this.socialConsumerKey = socialConsumerKey;
    }

    public final String getSocialConsumerSecret() {
        return socialConsumerSecret;
    }

    public final void setSocialConsumerSecret(String socialConsumerSecret) {
        this.socialConsumerSecret = socialConsumerSecret;
    }

    /**
     * Gets the key of the third party authorization
     *
     * @return the key
     */
    public final String getThirdPartyKey() {
        return thirdPartyKey;
    }

    /**
     * Sets the key of the third party authorization
     *
     * @param key the new key
     */
    public final void setThirdPartyKey(String key) {
        this.thirdPartyKey = key;
    }

    /**
     * Gets the allow untrusted ssl boolean.
     *
     * @return the boolean value
     */
    public final Boolean isAllowUntrustedSsl() {
        // Never null. It stays false unless the application object sets
        // "allow_untrusted_ssl_certificates".
        return allowUntrustedSsl;
    }
    
    /**
     * Sets the allow untrusted ssl value.
     *
     * @param allow the new bool value
     */
    protected final void setAllowUntrustedSsl(boolean allow) {
        allowUntrustedSsl = allow;
    }
    
    /**
     * Gets the modules.
     *
     * @return the modules
     */
    public final Map getModules() {
        // Returns the stored map itself, so changes made by callers are seen by every other
        // reader.
        return modules;
    }
    
    /**
     * Sets the modules.
     *
     * @param modules the new modules
     */
    protected final void setModules(Map modules) {
        this.modules = modules;
    }

    /**
     * Gets the version no.
     *
     * @return the version no
     */
    public final String getVersionNo() {
        return versionNo;
    }
    
    /**
     * Sets the version no.
     *
     * @param no the new version no
     */
    public final void setVersionNo(String no) {
        versionNo = no;
    }
    
    /**
     * Gets the user.
     *
     * @return the user
     */
    public final String getUser() {
        return user;
    }
    
    /**
     * Sets the user.
     *
     * @param user the new user
     */
    public final void setUser(String user) {
        this.user = user;
    }

    public final boolean isSocialEnabled() {
        return socialEnabled;
    }

    public final void setSocialEnabled(boolean enabled) {
        this.socialEnabled = enabled;
    }
}
