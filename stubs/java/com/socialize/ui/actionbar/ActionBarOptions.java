// Stand-in for the Socialize SDK's ActionBarOptions: the one option the app sets, which the
// stand-in action bar (none) ignores.
package com.socialize.ui.actionbar;

public final class ActionBarOptions {

    public void setAddScrollView(boolean addScrollView) {
    }
}
