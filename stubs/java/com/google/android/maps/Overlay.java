// Stand-in for the Google Maps v1 add-on's Overlay: something a MapView draws over its background.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    /** Draws this overlay on the map; a plain overlay draws nothing. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
