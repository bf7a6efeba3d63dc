/*
 * Helpers shared by the Robolectric tests. They keep one local weather server per JVM, found again
 * through the weather.url property, and provide a wait that drives the main looper and a
 * programmatic pull-to-refresh.
 */
package melsara.android.godueol.com.melsara;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weather.WeatherServer;

public class TestWeather {

    /** The stand-in that weather.url names, else one started here on a free port. */
    public static synchronized String serverUrl() throws Exception {
        if (System.getProperty("weather.url") == null) {
            // The stations path is relative to the working directory; port 0 takes any free port.
            int port = WeatherServer.start(Paths.get("stubs/weather/stations.txt"), 0).getAddress().getPort();
            System.setProperty("weather.url", "http://localhost:" + port + "/");
        }
        return System.getProperty("weather.url");
    }

    public static String text(TextView view) {
        return view.getText().toString();
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper 50 ms, running what worker threads posted, then sleeps
        // 50 ms so those threads get real time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The end of a pull: the spinner shows and the layout's listener is told. */
    public static void swipe(SwipeRefreshLayout layout) throws Exception {
        // No getter exists, so the private field is read; without a listener the call below throws
        // NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
