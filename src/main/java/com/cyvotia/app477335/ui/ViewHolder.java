/*
 * Public mutable fields with no logic or checks. Any field not filled stays null, and entity links
 * the row to the feed entry it currently shows.
 */
package com.cyvotia.app477335.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app477335.feed.components.Entity;

/**
 * Child views of one list row or grid cell, kept in the row's tag.
 */
public class ViewHolder {
    public ViewGroup row;
    public TextView title;
    public TextView description;
    public TextView author;
    public TextView pubDate;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public ImageView icon;
    public TextView name;
    public Entity entity;
}
