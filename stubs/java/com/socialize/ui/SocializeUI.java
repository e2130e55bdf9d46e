// Stand-in for the Socialize SDK's SocializeUI: showActionBar logs the entity and returns the given
// layout inflated, with no action bar around it.
package com.socialize.ui;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class SocializeUI {

    public View showActionBar(Activity parent, int resId, Entity entity, ActionBarOptions options, ActionBarListener listener) {
        Log.i("Socialize", "showActionBar " + entity);
        return LayoutInflater.from(parent).inflate(resId, null);
    }
}
