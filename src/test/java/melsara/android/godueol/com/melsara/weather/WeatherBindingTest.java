/*
 * Drives WeatherBinding on the real weather layout with hand-written service JSON and reads the
 * views after executePendingBindings. The default time zone is pinned to UTC so formatted times
 * are fixed, and icon URLs point at the local weather server so bitmaps really load. It covers the
 * current-weather panel, the six forecast columns and setVariable's routing by id.
 */
package melsara.android.godueol.com.melsara.weather;

import static melsara.android.godueol.com.melsara.TestWeather.text;
import static melsara.android.godueol.com.melsara.TestWeather.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import melsara.android.godueol.com.melsara.R;
import melsara.android.godueol.com.melsara.TestWeather;
import melsara.android.godueol.com.melsara.forecast.current.CurrentWeather;
import melsara.android.godueol.com.melsara.forecast.model.Forecast;
import melsara.android.godueol.com.melsara.location.LocationService;
import melsara.android.godueol.com.melsara.viewmodel.WeatherViewModel;

/** The weather screen's binding on the real layout, given the service's answers. */
@RunWith(RobolectricTestRunner.class)
public class WeatherBindingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherBinding binding;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Changes the JVM-wide default that the SimpleDateFormat in BindingAdapters uses; it is
        // not put back afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        binding = new WeatherBinding(null, LayoutInflater.from(app).inflate(R.layout.weather, null));
        url = TestWeather.serverUrl();
    }

    private CurrentWeather current() throws Exception {
        // org.json accepts the single quotes. In UTC, dt 1700000000 reads Tue, 14 Nov 22:13;
        // sunrise, 2000 s earlier, reads 21:40; sunset, 35200 s later, reads 08:00 the next day.
        return new CurrentWeather(new JSONObject("{'name':'Seoul','dt':1700000000,'sys':{'sunrise':1699998000,"
                + "'sunset':1700035200},'main':{'temp':2.5,'temp_min':-1,'temp_max':4.5},'wind':{'speed':3.1},"
                + "'clouds':{'all':20},'rain':{'1h':0.4},'weather':[{'icon':'02d'}]}"), url);
    }

    /** count steps, three hours apart from midnight; step i has wind i.5 and 10*i % cloud. */
    private Forecast forecast(int count) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // 1699920000 is 80000 s before that dt, which puts step 0 at 00:00 UTC; step 5 is
            // 15:00 with wind 5.5, cloud 50 and icon 06d.
            list.append(String.format("%s{'dt':%d,'wind':{'speed':%d.5},'clouds':{'all':%d},'weather':[{'icon':'0%dd'}]}",
                    i == 0 ? "" : ",", 1699920000 + i * 10800, i, i * 10, i + 1));
        }
        return new Forecast(new JSONObject("{'list':[" + list + "]}"), url);
    }

    @Test
    public void thePanelShowsTheCurrentWeatherAndBlanksOnNull() throws Exception {
        binding.setCurrentWeather(current());
        // Setters only schedule the change; executePendingBindings applies it now so the views can
        // be read.
        binding.executePendingBindings();
        assertEquals("Seoul", text(binding.cityText));
        assertEquals("Tue, 14 Nov 22:13", text(binding.dateText));
        assertEquals("2.5", text(binding.tempText));
        assertEquals("-1", text(binding.tempMinText));
        assertEquals("4.5", text(binding.tempMaxText));
        assertEquals("20%", text(binding.currentCloudText));
        assertEquals("3.1 m/s", text(binding.windText));
        assertEquals("0.4 mm", text(binding.rainText));
        assertEquals("21:40", text(binding.sunriseText));
        assertEquals("08:00", text(binding.sunsetText));
        // The icon is set from a task posted by its download thread, so the test polls.
        waitUntil(() -> binding.iconView.getDrawable() != null);

        // A null CurrentWeather blanks the texts and clears the image, since every adapter takes
        // null.
        binding.setCurrentWeather(null);
        binding.executePendingBindings();
        for (TextView view : new TextView[] {binding.cityText, binding.dateText, binding.tempText, binding.sunriseText}) {
            assertEquals("", text(view));
        }
        assertNull(binding.iconView.getDrawable());
    }

    @Test
    public void theColumnsTakeTheFirstSixStepsBlankTheRestAndHideOnNull() throws Exception {
        binding.setForecast(forecast(7));
        binding.executePendingBindings();
        assertEquals("00:00", text(binding.date1Text));
        assertEquals("03:00", text(binding.date2Text));
        // Per these expectations, cloudText6 holds step 1 and cloudText5 holds step 5, while
        // date6Text and wind6Text hold step 5.
        assertEquals("10%", text(binding.cloudText6));
        assertEquals("15:00", text(binding.date6Text));
        assertEquals("50%", text(binding.cloudText5));
        assertEquals("5.5 m/s", text(binding.wind6Text));
        waitUntil(() -> binding.icon6View.getDrawable() != null && binding.icon5View.getDrawable() != null);

        binding.setForecast(forecast(4));
        binding.executePendingBindings();
        // With four steps, column 4 shows step 3 and column 5 is blanked, icon included.
        assertEquals("3.5 m/s", text(binding.wind4Text));
        assertEquals("", text(binding.date5Text));
        assertEquals("", text(binding.cloudText5));
        assertNull(binding.icon5View.getDrawable());

        View content = (View) binding.cloudText1.getParent();
        assertEquals(View.VISIBLE, content.getVisibility());
        binding.setForecast(null);
        binding.executePendingBindings();
        // A null forecast hides the whole panel that holds the columns.
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void setVariableRoutesByTheIdsTheSettersNotify() throws Exception {
        // Ids 1, 2 and 3 take the current weather, the forecast and the view model; any other id
        // is refused with false.
        assertTrue(binding.setVariable(1, current()));
        assertTrue(binding.setVariable(2, forecast(1)));
        assertTrue(binding.setVariable(3, new WeatherViewModel(app, new LocationService(app), binding)));
        assertFalse(binding.setVariable(4, "other"));
        binding.executePendingBindings();
        assertEquals("Seoul", text(binding.cityText));
        assertEquals("0.5 m/s", text(binding.wind1Text));
        // The swipe exercises the view model set under id 3; only the spinner's stop is awaited.
        TestWeather.swipe(binding.refreshLayout);
        waitUntil(() -> !binding.refreshLayout.isRefreshing());
    }
}
