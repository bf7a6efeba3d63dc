/*
 * Reads a service answer in one of two shapes. An object with a "list" becomes a holder of parsed
 * steps, and its own step fields stay null; any other object is read as one step, and its list
 * stays null. CurrentWeather reuses the step reading through its super call.
 */
package melsara.android.godueol.com.melsara.forecast.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The weather service's forecast answer, whose list holds one Forecast a time step, or one such step: its time,
 * wind, cloud and the URL of its icon, as the screen shows them.
 */
public class Forecast {
    private List<Forecast> list;
    private Date date;
    private String wind;
    private String cloud;
    private String icon;

    /**
     * Reads a whole answer when json has a "list", else one step (dt, wind.speed, clouds.all, weather[0].icon).
     * Icon URLs are made under baseUrl, the service's base URL.
     */
    public Forecast(JSONObject json, String baseUrl) throws JSONException {
        JSONArray items = json.optJSONArray("list");
        if (items != null) {
            list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                list.add(new Forecast(items.getJSONObject(i), baseUrl));
            }
            return;
        }
        date = date(json, "dt");
        // Speed is kept as written, so 3.1 gives "3.1 m/s", while clouds.all is read as an int, so
        // 20 gives "20%".
        wind = json.getJSONObject("wind").getString("speed") + " m/s";
        cloud = json.getJSONObject("clouds").getInt("all") + "%";
        icon = baseUrl + "img/w/" + json.getJSONArray("weather").getJSONObject(0).getString("icon") + ".png";
    }

    /** The time at json's field name, given in seconds since the epoch. */
    protected static Date date(JSONObject json, String name) throws JSONException {
        return new Date(json.getLong(name) * 1000);
    }

    public List<Forecast> getList() {
        return list;
    }

    public Date getDate() {
        return date;
    }

    public String getWind() {
        return wind;
    }

    public String getCloud() {
        return cloud;
    }

    public String getIcon() {
        return icon;
    }
}
