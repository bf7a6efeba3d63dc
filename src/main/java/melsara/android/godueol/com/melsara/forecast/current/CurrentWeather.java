/*
 * Parses one current-weather answer. The Forecast constructor first reads the time, wind, cloud
 * and icon shared with forecast steps, then this one adds the city, the temperatures as text, the
 * rain line and the sun times.
 */
package melsara.android.godueol.com.melsara.forecast.current;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

import melsara.android.godueol.com.melsara.forecast.model.Forecast;

/**
 * The weather service's current-weather answer: a step like a forecast's, with the city, the temperatures, the rain
 * and the day's sunrise and sunset.
 */
public class CurrentWeather extends Forecast {
    private final String city;
    private final String temp;
    private final String temp_min;
    private final String temp_max;
    private final String rain;
    private final Date sunrise;
    private final Date sunset;

    public CurrentWeather(JSONObject json, String baseUrl) throws JSONException {
        super(json, baseUrl);
        // name, main and sys are required: a missing one throws JSONException, which
        // WeatherViewModel turns into a Toast.
        city = json.getString("name");
        JSONObject main = json.getJSONObject("main");
        temp = main.getString("temp");
        temp_min = main.getString("temp_min");
        temp_max = main.getString("temp_max");
        JSONObject rainJson = json.optJSONObject("rain");
        // Takes "1h", else "3h", else 0: {'1h':0.4} gives "0.4 mm", {'3h':1.2} gives "1.2 mm", and
        // no rain object gives "0 mm".
        rain = (rainJson == null ? "0" : rainJson.optString("1h", rainJson.optString("3h", "0"))) + " mm";
        JSONObject sys = json.getJSONObject("sys");
        sunrise = date(sys, "sunrise");
        sunset = date(sys, "sunset");
    }

    public String getCity() {
        return city;
    }

    public String getTemp() {
        return temp;
    }

    public String getTemp_min() {
        return temp_min;
    }

    public String getTemp_max() {
        return temp_max;
    }

    public String getRain() {
        return rain;
    }

    public Date getSunrise() {
        return sunrise;
    }

    public Date getSunset() {
        return sunset;
    }
}
