/*
 * Builds the weather screen: inflates the layout into a WeatherBinding, wires a LocationService
 * and a WeatherViewModel to it, and starts the first load; the location service is released when
 * the activity is destroyed.
 */
package melsara.android.godueol.com.melsara;

import android.app.Activity;
import android.os.Bundle;

import melsara.android.godueol.com.melsara.location.LocationService;
import melsara.android.godueol.com.melsara.viewmodel.WeatherViewModel;
import melsara.android.godueol.com.melsara.weather.WeatherBinding;

/**
 * The launcher: the weather screen, bound to a view model that loads the weather where the phone is.
 */
public class MainActivity extends Activity {
    /**
     * Package-visible so MainActivityTest can read the views through it.
     */
    WeatherBinding binding;
    LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new WeatherBinding(null, getLayoutInflater().inflate(R.layout.weather, null));
        setContentView(binding.getRoot());
        locationService = new LocationService(this);
        // The view model is given the binding so it can post results to it, so the binding must
        // exist first.
        WeatherViewModel weatherViewModel = new WeatherViewModel(this, locationService, binding);
        binding.setWeather(weatherViewModel);
        weatherViewModel.refresh();
    }

    @Override
    protected void onDestroy() {
        locationService.onDestroy();
        super.onDestroy();
    }
}
