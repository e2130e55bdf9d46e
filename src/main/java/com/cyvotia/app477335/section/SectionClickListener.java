/*
 * Opens the module chosen in the section list. The constructor copies the configured module values
 * into a list in the map's iteration order, as SectionAdapter does, so a click position picks the
 * entry shown at that row. This holds only while the map is unchanged between building the two. On
 * each click the sliding drawer is closed if the activity has one, and ads are shown on the menu
 * view if one was given. Then openSection receives the entry, and a subclass may override it.
 */
package com.cyvotia.app477335.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.config.ModuleEntry;
import com.cyvotia.app477335.lifecycle.ViewSwitcherComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Click listener that opens the selected section of the section list
 * 
 */
public class SectionClickListener implements AdapterView.OnItemClickListener {
  protected Activity activity;
  private List sections;
  private View menuView;

  public SectionClickListener(Activity activity, View menuView) {
    super();
    this.activity = activity;
    final Map modules = SystemManager.getInstance().getConfig().getConfig().getModules();
    sections = new ArrayList(modules.values());
    this.menuView = menuView;
  }

  public void onItemClick(AdapterView adapterView, View view, int position, long id) {

    SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slider);
    if (drawer != null) {
      drawer.close();
    }
    if (menuView != null) {
      SystemManager.getInstance().getAds().show(menuView, null);
    }

    ModuleEntry entry = (ModuleEntry) sections.get(position);
    openSection(entry, position);
  }

  /**
   * Maps the module's type string to a view id and asks navigation to open the module URL under
   * its title. The activity must be a BaseActivity, or the cast throws ClassCastException.
   */
  protected void openSection(ModuleEntry entry, int position) {
    SystemManager.getInstance().getViewSwitcher();
    int viewId = ViewSwitcherComponent.idFor(entry.getType());

    SystemManager.getInstance().getNavigation().open(((BaseActivity)activity), entry.getUrl(), entry.getTitle(), viewId);
  }
}
