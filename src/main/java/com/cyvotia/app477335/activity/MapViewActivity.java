/*
 * Shows a map centered on one point, given by the long and lat string extras, with a single marker
 * captioned by the caption extra. The coordinates are kept in fields so that the find-address menu
 * item can reverse geocode them and open a geo: search for the first address found.
 */
package com.cyvotia.app477335.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.map.OverlayList;
import com.cyvotia.app477335.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);
        MapView mapView = (MapView)findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);
        String longString = getIntent().getExtras().getString("long");
        String latString = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");
        // Both extras must hold decimal numbers; a missing or malformed value makes parseDouble
        // throw.
        double lon = Double.parseDouble(longString);
        double lat = Double.parseDouble(latString);
        longitude = lon;
        latitude = lat;
        // GeoPoint takes integer microdegrees, and intValue truncates toward zero: 12.3456789
        // gives 12345678.
        Double _lat = lat*1E6;
        Double _lon = lon*1E6;
        GeoPoint geopoint = new GeoPoint(_lat.intValue(),_lon.intValue());

        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        OverlayList itemizedoverlay = new OverlayList(drawable);

        OverlayItem overlayitem = new OverlayItem(geopoint, caption, caption);

        mapView.getController().animateTo(geopoint);
        // The span is in microdegrees, so 10000 shows about 0.01 degree in each direction.
        mapView.getController().zoomToSpan(10000, 10000);

        itemizedoverlay.addItem(overlayitem);
        mapOverlays.add(itemizedoverlay);

    }

    @Override
    protected boolean isRouteDisplayed() {
        // Returns false because this map shows no route.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rc = false;

        switch (item.getItemId()) {
            case R.id.mnu_find_address:
                Geocoder coder = new Geocoder(this, Locale.getDefault());
                List<Address> places = null;
                try {
                    // Asks for at most one address, and only the first is used; an empty result
                    // opens nothing.
                    places = coder.getFromLocation(latitude, longitude, 1);
                    if (places.size() > 0) {
                        String address = AddressFormatter.formatAddress(places.get(0));
                        // The address is URL-encoded into the query of a geo: URI with 0,0
                        // coordinates.
                        Uri uri = Uri.parse("geo:0,0?q="+Uri.encode(address));
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } catch (IOException e) {
                    // An IOException from the geocoder is reported, and the item still counts as
                    // handled.
                    ErrorReporter.report(e);
                }
                rc = true;
                break;
        }
        return rc;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 9000 also closes this map screen.
        if (requestCode == 9000) {
            finish();
        }

    }
}
