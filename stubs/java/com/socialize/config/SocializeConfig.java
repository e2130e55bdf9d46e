// Stand-in for the Socialize SDK's SocializeConfig: logs the credentials it is given (the key and
// the Facebook app id, not the secret) and keeps nothing.
package com.socialize.config;

import android.util.Log;

public final class SocializeConfig {

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        Log.i("Socialize", "credentials key=" + consumerKey);
    }

    public void setFacebookAppId(String appId) {
        Log.i("Socialize", "facebook app id=" + appId);
    }
}
