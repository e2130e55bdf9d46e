/*
 * Wraps a layout in a Socialize action bar bound to a link when the app config enables social
 * features and supplies consumer credentials. Otherwise, or on any exception, it inflates the
 * layout alone. The caller gets either the action bar's view or the bare inflated layout.
 */
package com.cyvotia.app477335.socialui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.config.AppInfo;
import com.cyvotia.app477335.util.StringUtil;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarLauncher {

    public static View showActionBar(Activity activity, int layoutId, String title, String link, String description) {
        try {
            AppInfo info = SystemManager.getInstance().getConfig().getConfig();
            if (info.isSocialEnabled()) {
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    link = "http://" + link;
                }
                String key = info.getSocialConsumerKey();
                String secret = info.getSocialConsumerSecret();
                String facebookAppId = info.getThirdPartyKey();
                Entity entity = Entity.newInstance(link, description);
                entity.setMetaData(title);
                // The consumer key and secret must both be non-blank, or control falls through to
                // the plain layout. The third-party app id is optional and is set only when
                // present.
                if (!(StringUtil.isBlank(key) || StringUtil.isBlank(secret)) ) {
                    Socialize.getSocialize().getConfig().setSocializeCredentials(key, secret);
                    if (! (StringUtil.isBlank(facebookAppId) )) Socialize.getSocialize().getConfig().setFacebookAppId(facebookAppId);
                    ActionBarOptions actionBarOps = new ActionBarOptions();
                    actionBarOps.setAddScrollView(false);
                    return Socialize.getSocializeUI().showActionBar(activity, layoutId, entity, actionBarOps, null);
                }
            }
        } catch (Exception e) {
            // The failure is only printed, and the method still returns the inflated layout below.
            e.printStackTrace();
        }
        // fall back to the plain layout when the action bar cannot be shown
        return ((LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
    }
}
