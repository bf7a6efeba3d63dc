/*
 * Exercises LocationService against Robolectric's shadow LocationManager and the app's granted
 * permissions, both set up before each service is built. It covers the denied path with its
 * default place, which provider's cached fix wins, a re-read of the caches on each call, and the
 * end of live updates after one fix.
 */
package melsara.android.godueol.com.melsara.location;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static melsara.android.godueol.com.melsara.TestWeather.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager locations =
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

    private Location fix(String provider, double latitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        return fix;
    }

    /** A service whose permission answer, granted or not, has come. */
    private LocationService answered() {
        LocationService service = new LocationService(app);
        // Runs the tasks queued on the main looper, so the permission answer posted during
        // construction has been handled before any read.
        ShadowLooper.idleMainLooper();
        return service;
    }

    private LocationService granted() {
        // Robolectric grants neither permission by default, which answered() alone relies on for
        // the denied path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return answered();
    }

    @Test
    public void deniedToastsTheListAndKeepsTheDefaultPlace() {
        Location location = answered().getLocation();
        assertEquals("Permission Denied\n[android.permission.ACCESS_FINE_LOCATION, android.permission.ACCESS_COARSE_LOCATION]",
                ShadowToast.getTextOfLatestToast());
        // A delta of 0 requires the default coordinates exactly.
        assertEquals(37.56, location.getLatitude(), 0);
        assertEquals(126.97, location.getLongitude(), 0);
    }

    @Test
    public void grantedReadsTheGpsCacheBeforeTheNetworkCache() {
        locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 35.2));
        locations.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 33.5));
        LocationService service = granted();
        // lastLocation is package-visible, so both the stored fix and what getLocation returns are
        // checked.
        assertEquals(35.2, service.lastLocation.getLatitude(), 0);
        assertEquals(35.2, service.getLocation().getLatitude(), 0);
    }

    @Test
    public void withoutGpsTheNetworkCacheIsRead() {
        // With GPS disabled the network fix is expected, even though GPS is tried first.
        locations.setProviderEnabled(GPS_PROVIDER, false);
        locations.setProviderEnabled(NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 33.5));
        assertEquals(33.5, granted().getLocation().getLatitude(), 0);
    }

    @Test
    public void withNoCachedFixTheCacheOfAnyEnabledProviderIsTakenElseNone() {
        LocationService service = granted();
        assertNull(service.getLocation());
        // Set after the service was built, so this holds only if getLocation reads the caches
        // again on each call.
        locations.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix(LocationManager.PASSIVE_PROVIDER, 36.0));
        assertEquals(36.0, service.getLocation().getLatitude(), 0);
    }

    @Test
    public void oneDeliveredFixReplacesTheLocationAndEndsTheUpdates() throws Exception {
        LocationService service = granted();
        // After the grant, the service itself is registered for location updates.
        assertTrue(locations.getLocationUpdateListeners().contains(service));
        locations.simulateLocation(fix(GPS_PROVIDER, 35.2));
        // Removal may happen in a posted task, so waitUntil idles the looper until no listener is
        // left.
        waitUntil(() -> locations.getLocationUpdateListeners().isEmpty());
        assertEquals(35.2, service.lastLocation.getLatitude(), 0);
    }
}
