/*
 * Tests the two geocoding entry points: MapSearchHandler for a place name and LocationGeocoder for
 * a coordinate. Each runs as its own thread and is joined for up to 10 s. Before each test the
 * platform Geocoder is marked absent and GeocodeServer is started on the port of the app's geocode
 * base URL; it is stopped afterwards.
 */
package geocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import net.garnovan.android.photoexifeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGeocoder;

import java.util.ArrayList;
import java.util.List;

import app.exif.GeoLocation;

/** Without a platform geocoder, searches and address lookups go to the web geocoder (here the local stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GeocodeTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private GeocodeServer server;

    @Before
    public void startServer() throws Exception {
        ShadowGeocoder.setIsPresent(false);
        // Taking the port from the app's own base URL lets the code under test reach this server
        // unchanged.
        server = GeocodeServer.start(Uri.parse(context.getString(R.string.geocode_base_url)).getPort());
    }

    @After
    public void stopServer() throws Exception {
        // Stopping it frees the port for the next test's server.
        server.stop();
    }

    @Test
    public void searchByNameListsTheWebGeocodersPlaces() throws Exception {
        List<GeoLocation> found = new ArrayList<>();
        MapSearchHandler search = new MapSearchHandler(context, "eiffel tower") {
            @Override
            public void onResultsReady(List<GeoLocation> list) {
                found.addAll(list);
            }
        };
        search.start();
        // found is read only after the join; if the search has not finished within 10 s, the size
        // check fails.
        search.join(10000);
        assertEquals(1, found.size());
        // The label starts with the place name, followed by the rest of the address after a comma.
        assertTrue(found.get(0).getLabel().startsWith("Eiffel Tower, "));
        assertEquals(48.8582602, found.get(0).getLocation().latitude, 1e-6);
        assertEquals(2.2944991, found.get(0).getLocation().longitude, 1e-6);
    }

    @Test
    public void reverseLookupGivesTheNearestPlace() throws Exception {
        List<LocationGeocoder.GeocodeLocation> found = new ArrayList<>();
        // The overrides fix the coordinate, turn off search by name and cap the results at one.
        LocationGeocoder lookup = new LocationGeocoder(context) {
            @Override public String getLocation() { return "52.5163,13.3777"; }
            @Override public boolean hasLocation() { return true; }
            @Override public boolean isSearchByName() { return false; }
            @Override public int getMaxResults() { return 1; }
            @Override public double getLatitude() { return 52.5163; }
            @Override public double getLongitude() { return 13.3777; }
            @Override public void publishResults(List<LocationGeocoder.GeocodeLocation> list) { found.addAll(list); }
        };
        lookup.start();
        lookup.join(10000);
        assertEquals(1, found.size());
        assertEquals("Brandenburg Gate, Pariser Platz, Berlin, Germany", found.get(0).getGeoLocation());
    }
}
