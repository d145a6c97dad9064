/*
 * An immutable weather reading whose text joins the temperature, a degree sign and the unit
 * exactly as given.
 */
package com.daldador.nicewidget.weather;

public class WeatherInfo {
    public final String city;
    private final int temperature;
    private final String unit;

    WeatherInfo(String city, int temperature, String unit) {
        this.city = city;
        this.temperature = temperature;
        this.unit = unit;
    }

    /** Such as "21°C". */
    public String getTemperatureText() {
        // -3 with unit "C" gives "-3°C"; a lowercase unit stays lowercase.
        return temperature + "\u00b0" + unit;
    }
}
