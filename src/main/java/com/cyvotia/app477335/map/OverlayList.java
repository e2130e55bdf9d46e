package com.cyvotia.app477335.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Overlay containing a number of items
 *
 */
public final class OverlayList extends ItemizedOverlay {
    private final ArrayList items = new ArrayList();

    /**
     * Create a basic container for containing a list of items
     *
     * @param marker graphic for defining the items in the collection
     */
    public OverlayList(Drawable marker) {
        // boundCenterBottom anchors each marker so the bottom-centre of the drawable sits on the
        // item's point.
        super(boundCenterBottom(marker));
    }

    /**
     * Add the specified item to the set of items in the collection
     *
     * @param item the overlay to add to the collection
     */
    public final void addItem(OverlayItem item) {
        items.add(item);

        // populate() must follow every change so ItemizedOverlay re-reads size() and createItem().
        // Without it, newly added items are not drawn or hit-tested.
        populate();
    }

    /**
     * Basically a getItem() for the overlay.
     *
     * @param position the index of the item to retrieve
     * @return the previously added item
     */
    protected final OverlayItem createItem(int position) {
        // position ranges from 0 to size() - 1, in the order items were added.
        return (OverlayItem) items.get(position);
    }

    /**
     * Obtain the size of this collection
     *
     * @return The number of overlays in the list
     */
    public final int size() {
        return items.size();
    }
}
