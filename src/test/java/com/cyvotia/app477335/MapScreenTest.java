/*
 * Opens the News entry with a geo point, taps its showmap link to reach MapViewActivity, and
 * checks the single marker overlay, the map centre and span, and the "find address" menu item. One
 * test installs the KnownAddress shadow so every Geocoder returns one fixed address, which makes
 * the resulting geo intent predictable. The test without it shows that with no address nothing is
 * started.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app477335.activity.MapViewActivity;
import com.cyvotia.app477335.map.OverlayList;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The map screen from an entry's map link: its marker, span and "find address". */
public class MapScreenTest extends AppTestBase {
    /**
     * The entry title, used to pick the entry and expected as the marker's title and snippet.
     */
    static final String MARKET = "Market square reopens after repairs";

    @Test
    public void mapLinkShowsMarkerAtThePointWithItsCaption() {
        MapViewActivity map = openMap();
        MapView view = map.findViewById(R.id.feed_map_view);
        assertEquals(1, view.getOverlays().size());
        OverlayList markers = (OverlayList) view.getOverlays().get(0);
        assertEquals(1, markers.size());
        OverlayItem marker = markers.getItem(0);
        // Latitude and longitude are in microdegrees, checked within 1, so 52.5163 degrees gives
        // 52516300.
        assertEquals(52516300, marker.getPoint().getLatitudeE6(), 1);
        assertEquals(13377700, marker.getPoint().getLongitudeE6(), 1);
        assertEquals(MARKET, marker.getTitle());
        assertEquals(MARKET, marker.getSnippet());
        // The map is centred on the marker, and the two points are compared by their string form.
        assertEquals(marker.getPoint().toString(), view.getMapCenter().toString());
        // A span of 10000 microdegrees, that is 0.01 degrees, in each direction.
        assertEquals(10000, view.getLatitudeSpan());
        assertEquals(10000, view.getLongitudeSpan());
    }

    @Test
    @Config(shadows = KnownAddress.class)
    public void findAddressOpensTheGeoQueryOfTheAddress() {
        MapViewActivity map = openMap();
        assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The query joins feature name, address line, locality and country with spaces,
        // percent-encoded, after geo:0,0?q=.
        assertEquals("geo:0,0?q=Brandenburger%20Tor%20Pariser%20Platz%201%20Berlin%20Germany", geo.getDataString());
        // The screen asks the Geocoder about the marker's point in degrees, so each value matches
        // to 1e-9.
        assertEquals(52.5163, KnownAddress.asked[0], 1e-9);
        assertEquals(13.3777, KnownAddress.asked[1], 1e-9);
    }

    @Test
    public void findAddressWithNoAddressOpensNothing() {
        MapViewActivity map = openMap();
        assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    /** From the launcher through the News entry with a geo point to its map link. */
    private MapViewActivity openMap() {
        Activity main = launch();
        // Picks the entry by title, then taps its showmap: link in the entry page.
        Activity page = openEntry(main, e -> MARKET.equals(e.getTitle()));
        tapLink(page, "showmap://this-does-not-matter");
        return (MapViewActivity) follow(page);
    }

    /**
     * Robolectric's ShadowGeocoder keeps its addresses per Geocoder, and the screen makes its Geocoder inside the
     * menu handler, so this shadow gives every Geocoder one known address (and notes the point asked for).
     */
    @Implements(Geocoder.class)
    public static class KnownAddress {
        /**
         * Latitude then longitude from the last getFromLocation call; kept static because the test
         * reads it from outside any shadow instance.
         */
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            asked = new double[] {latitude, longitude};
            Address address = new Address(Locale.GERMANY);
            address.setFeatureName("Brandenburger Tor");
            address.setAddressLine(0, "Pariser Platz 1");
            address.setLocality("Berlin");
            address.setCountryName("Germany");
            return Collections.singletonList(address);
        }
    }
}
