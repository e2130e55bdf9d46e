// Stand-in for the Google Maps v1 add-on's ItemizedOverlay: a list of OverlayItems, read from the
// subclass by populate(), each drawn as the marker drawable at its point.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.marker = defaultMarker;
    }

    /** Sets the marker's bounds so its bottom centre sits on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    /** Re-reads the items from size() and createItem(int). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** The item populate() read at the given index. */
    public final Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Shadow passes draw nothing here, while the Maps add-on draws each marker's shadow when
        // shadow is true.
        if (shadow || marker == null) {
            return;
        }
        for (Item item : items) {
            Point p = mapView.toPixels(item.getPoint());
            canvas.save();
            canvas.translate(p.x, p.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
