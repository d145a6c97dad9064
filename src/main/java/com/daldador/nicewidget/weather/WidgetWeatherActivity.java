/*
 * Reads the saved weather report from the default shared preferences and turns its JSON text into
 * a WeatherInfo. The parse gives null when the text is absent or lacks a field.
 */
package com.daldador.nicewidget.weather;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONObject;

/** The last weather report: a JSON string such as {"city":"Oslo","temp":21,"unit":"C"}. */
public final class WidgetWeatherActivity {
    private WidgetWeatherActivity() {
    }

    public static String loadWeatherData(Context context) {
        // Null when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_weather_data", null);
    }

    /** The report, or null for no or bad data. */
    public static WeatherInfo parseWeatherInfo(String json) {
        try {
            JSONObject report = new JSONObject(json);
            // A missing key, a temp that can't be read as a number, or text that is not a JSON
            // object throws and lands in the catch. The unit is upper-cased, so "f" becomes "F".
            return new WeatherInfo(report.getString("city"), report.getInt("temp"), report.getString("unit").toUpperCase());
        } catch (Exception e) {
            return null;
        }
    }
}
