/*
 * Turns the phone's location into two service requests, run one after the other on a fresh thread,
 * and hands the parsed CurrentWeather and Forecast to the binding through a main-looper Handler.
 * The location is taken when refresh is called, so each pull reads it anew.
 */
package melsara.android.godueol.com.melsara.viewmodel;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import melsara.android.godueol.com.melsara.R;
import melsara.android.godueol.com.melsara.forecast.current.CurrentWeather;
import melsara.android.godueol.com.melsara.forecast.model.Forecast;
import melsara.android.godueol.com.melsara.location.LocationService;
import melsara.android.godueol.com.melsara.weather.WeatherBinding;

/**
 * Loads the weather where the phone is into the weather screen. refresh() is what pull-to-refresh calls.
 */
public class WeatherViewModel {
    private final Context context;
    private final LocationService locationService;
    private final WeatherBinding binding;
    /** The weather service's base URL: the string weather_url, or the system property weather.url when set. */
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WeatherViewModel(Context context, LocationService locationService, WeatherBinding binding) {
        this.context = context;
        this.locationService = locationService;
        this.binding = binding;
        // Read once here, so weather.url must be set before this object is built; the tests set it
        // before the activity starts.
        this.url = System.getProperty("weather.url", context.getString(R.string.weather_url));
    }

    /**
     * Asks the service, off the main thread, for the current weather and the forecast at the current location, and
     * binds them on the main thread. Without a location, or when the request fails, the screen keeps what it
     * shows; either way the refresh spinner stops.
     */
    public void refresh() {
        Location location = locationService.getLocation();
        if (location == null) {
            binding.refreshLayout.setRefreshing(false);
            return;
        }
        String query = "?lat=" + location.getLatitude() + "&lon=" + location.getLongitude() + "&units=metric";
        new Thread(() -> {
            try {
                // If the first request or its parse fails, the second is never sent, so both
                // results are bound together or not at all.
                CurrentWeather currentWeather = new CurrentWeather(new JSONObject(read(url + "data/2.5/weather" + query)), url);
                Forecast forecast = new Forecast(new JSONObject(read(url + "data/2.5/forecast" + query)), url);
                // Views and the refreshing state may only be changed on the main thread, hence the
                // post.
                mainHandler.post(() -> {
                    binding.setCurrentWeather(currentWeather);
                    binding.setForecast(forecast);
                    binding.refreshLayout.setRefreshing(false);
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    binding.refreshLayout.setRefreshing(false);
                    // e's text begins with its class name, such as java.net.ConnectException,
                    // which the tests match on.
                    Toast.makeText(context, "Weather not loaded: " + e, Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    private static String read(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            // \A matches only at the start of input, so next() returns the whole body. An empty
            // body throws NoSuchElementException, which refresh reports like any other failure.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
