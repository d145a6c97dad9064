/*
 * Keeps one process-wide, mutable temperature unit string that starts as "c".
 */
package com.daldador.nicewidget.weather;

public final class WeatherUnits {
    /** "c" or "f", as the last weather report gave its temperature. */
    public static String unit = "c";

    private WeatherUnits() {
    }
}
