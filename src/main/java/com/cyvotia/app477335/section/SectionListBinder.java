package com.cyvotia.app477335.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app477335.R;

/**
 * ListView renderer for the modules specified for this app.
 * 
 */
public final class SectionListBinder {

  private static SectionAdapter sectionAdapter;

  /**
   * Binds the provided sectionList ListView to the current modules on this app.
   * 
   * @param activity used to find the section list and to create the adapter
   * @param clickListener Click listener to add to the list items
   */
  public static final void bind(Activity activity, SectionClickListener clickListener) {
    // The activity's current layout must hold a view with id section_list, and the cast requires
    // it to be a ListView.
    final ListView sectionList = (ListView) activity.findViewById(R.id.section_list);
    // Each call builds a new adapter, so the list shows the module map as it is at bind time. The
    // adapter also stays reachable through this static field.
    sectionAdapter = new SectionAdapter(activity);
    sectionList.setAdapter(sectionAdapter);
    sectionList.setOnItemClickListener(clickListener);
  }
}
