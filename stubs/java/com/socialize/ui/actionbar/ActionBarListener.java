// Stand-in for the Socialize SDK's ActionBarListener: only the type of showActionBar's last
// argument (the app passes null).
package com.socialize.ui.actionbar;

public interface ActionBarListener {
}
