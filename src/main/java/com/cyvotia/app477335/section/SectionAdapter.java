/*
 * Supplies one list row per module in the loaded app configuration. The constructor copies the
 * config's module values into a list once, so a row's position follows the module map's iteration
 * order. getView shows each module's title and the bundled icon named by the module. Rows are
 * inflated once and then recycled, with a ViewHolder kept in each row's tag so that its views are
 * looked up only once.
 */
package com.cyvotia.app477335.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.config.ModuleEntry;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The custom ListAdapter for section lists
 * 
 */
public final class SectionAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private Activity activity;
  private List sections;

  public SectionAdapter(Activity activity) {
    super();
    this.activity = activity;
    inflater = LayoutInflater.from(this.activity);
    final Map modules = SystemManager.getInstance().getConfig().getConfig().getModules();
    // The values are copied so rows can be reached by index. A module map that changes later is
    // not seen until a new adapter is built.
    sections = new ArrayList(modules.values());
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Adapter#getCount()
   */
  public final int getCount() {
    return sections.size();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Adapter#getItem(int)
   */
  public final Object getItem(int position) {
    return sections.get(position);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Adapter#getItemId(int)
   */
  public final long getItemId(int position) {
    // The position doubles as the row id, since modules carry no numeric key.
    return position;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    InputStream is = null;

    // A new row view is inflated only when no recycled one is offered. Its icon and name views are
    // found once and stored in the holder for reuse.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.section_entry, null);

      holder = new ViewHolder();
      holder.icon = (ImageView) convertView.findViewById(R.id.sectionIcon);
      holder.name = (TextView) convertView.findViewById(R.id.sectionName);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    ModuleEntry entry = (ModuleEntry) sections.get(position);
    holder.name.setText(entry.getTitle());

    // Icons are bundled assets under tabbar_images/, looked up by file name only. For example, an
    // icon name of book.png opens tabbar_images/book.png. A recycled row drops its earlier icon first.
    holder.icon.setImageDrawable(null);
    // A module without an icon name keeps the cleared icon. If the asset cannot be opened or read,
    // the error is reported and the row shows no icon.
    if (entry.getIconName() != null) {
      final String iconFile = "tabbar_images/" + entry.getIconName();
      try {
        is = activity.getAssets().open(iconFile);
        Bitmap bmp = BitmapFactory.decodeStream(is);
        holder.icon.setImageBitmap(bmp);
      } catch (IOException e) {
        ErrorReporter.report(e);
      } finally {
        // The stream is still null when opening the asset failed, so there is nothing to close
        // then.
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            ErrorReporter.report(e);
          }
        }
      }
    }
    convertView.setTag(holder);
    return convertView;
  }
}
