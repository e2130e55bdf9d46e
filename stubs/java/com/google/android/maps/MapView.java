// Stand-in for the Google Maps v1 add-on's MapView: a plain view, inflatable from a layout, that
// keeps its overlays, centre and span and draws its overlays (markers at their points) on a plain
// background. No map tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The stand-in has no zoom controls to show. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return controller.getCenter();
    }

    public int getLatitudeSpan() {
        return controller.getLatitudeSpan();
    }

    public int getLongitudeSpan() {
        return controller.getLongitudeSpan();
    }

    /** Where a point falls on this view: the centre is mid-view, the span fills the view. */
    Point toPixels(GeoPoint p) {
        GeoPoint c = controller.getCenter();
        int x = getWidth() / 2 + (int) ((long) (p.getLongitudeE6() - c.getLongitudeE6()) * getWidth() / controller.getLongitudeSpan());
        int y = getHeight() / 2 - (int) ((long) (p.getLatitudeE6() - c.getLatitudeE6()) * getHeight() / controller.getLatitudeSpan());
        return new Point(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(230, 226, 216));
        for (Overlay overlay : overlays) {
            // Only the non-shadow pass runs here, while the Maps add-on draws each overlay twice,
            // with the shadow pass first.
            overlay.draw(canvas, this, false);
        }
    }
}
