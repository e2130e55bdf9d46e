// Stand-in for the Google Maps v1 add-on's MapController: keeps the map's centre and its span
// (in microdegrees) and redraws the map when they change.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;
    private GeoPoint center = new GeoPoint(0, 0);
    private int latSpanE6 = 1000000;
    private int lonSpanE6 = 1000000;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        // The centre changes at once here, where the Maps add-on animates the move.
        center = point;
        mapView.invalidate();
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        this.latSpanE6 = latSpanE6;
        this.lonSpanE6 = lonSpanE6;
        mapView.invalidate();
    }

    GeoPoint getCenter() {
        return center;
    }

    int getLatitudeSpan() {
        return latSpanE6;
    }

    int getLongitudeSpan() {
        return lonSpanE6;
    }
}
