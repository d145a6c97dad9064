package com.daldador.launcher.setting.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The launcher's settings, in the default shared preferences. */
public final class PrefSettings {
    private PrefSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean shouldShowGoogleSearchTip(Context context) {
        return prefs(context).getBoolean("pref_show_google_search_tip", true);
    }

    public static void setGoogleSearchTipShown(Context context) {
        prefs(context).edit().putBoolean("pref_show_google_search_tip", false).apply();
    }

    public static float getDesktopIconScale(Context context) {
        return prefs(context).getFloat("pref_desktop_icon_scale", 1f);
    }

    public static float getIconSizeScale(Context context) {
        return prefs(context).getFloat("pref_icon_size_scale", 1f);
    }

    public static String getThemePackage(Context context) {
        return prefs(context).getString("pref_theme_package", null);
    }

    public static void setThemePackage(Context context, String themePackage) {
        prefs(context).edit().putString("pref_theme_package", themePackage).apply();
    }
}
