/*
 * Launches the app's real launcher activity under Robolectric against the local weather server and
 * checks the screen after the network threads finish. It covers the default place without
 * permission, the new place after a move and a pull-to-refresh, and a stopped spinner with an
 * error Toast when no server answers.
 */
package melsara.android.godueol.com.melsara;

import static melsara.android.godueol.com.melsara.TestWeather.swipe;
import static melsara.android.godueol.com.melsara.TestWeather.text;
import static melsara.android.godueol.com.melsara.TestWeather.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import melsara.android.godueol.com.melsara.weather.WeatherBinding;

/** The app as a user starts it: its launcher activity, against the weather stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Must run before start(), since WeatherViewModel reads weather.url once when the activity
        // builds it.
        TestWeather.serverUrl();
    }

    private WeatherBinding start() throws Exception {
        // Taking the class from the manifest's launch intent also checks that MainActivity is the
        // launcher; the cast throws otherwise.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return ((MainActivity) Robolectric.buildActivity(launcher, launch).setup().get()).binding;
    }

    private void moveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void startShowsTheWeatherOfTheDefaultPlace() throws Exception {
        WeatherBinding binding = start();
        // Also waits for the fifth forecast icon, as bitmaps arrive from their own threads after
        // the text is bound.
        waitUntil(() -> text(binding.cityText).equals("Seoul") && binding.icon5View.getDrawable() != null);
        assertEquals("2.5", text(binding.tempText));
        assertEquals("3.1 m/s", text(binding.windText));
        assertEquals("3.4 m/s", text(binding.wind6Text));
        assertEquals(View.VISIBLE, ((View) binding.cloudText1.getParent()).getVisibility());
    }

    @Test
    public void pullToRefreshLoadsTheWeatherWhereThePhoneHasMoved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        moveTo(37.5, 127.0);
        WeatherBinding binding = start();
        waitUntil(() -> text(binding.cityText).equals("Seoul"));

        // Moved after start, so only the refresh the swipe triggers can pick up the new fix.
        moveTo(35.2, 129.1);
        swipe(binding.refreshLayout);
        waitUntil(() -> text(binding.cityText).equals("Busan") && !binding.refreshLayout.isRefreshing());
        assertEquals("9.4", text(binding.tempText));
        // The server sends rain only as "3h"; CurrentWeather falls back to it when "1h" is absent.
        assertEquals("1.2 mm", text(binding.rainText));
    }

    @Test
    public void withTheServiceDownARefreshStopsTheSpinnerAndSaysSo() throws Exception {
        String url = System.getProperty("weather.url");
        // Port 0 gets a free port, and closing the socket leaves nothing listening there, so
        // connections are refused with ConnectException.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("weather.url", "http://localhost:" + closed.getLocalPort() + "/");
        }
        try {
            WeatherBinding binding = start();
            waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Weather not loaded: java.net.ConnectException"));
            swipe(binding.refreshLayout);
            waitUntil(() -> !binding.refreshLayout.isRefreshing());
            assertEquals("", text(binding.cityText));
        } finally {
            // Not null here because setUp set it; System.setProperty throws on a null value.
            System.setProperty("weather.url", url);
        }
    }
}
