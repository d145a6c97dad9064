/*
 * Wraps the default shared preferences with one static getter or setter per setting, each tied to
 * its own key and default. Setters use apply, so new values are readable at once while the disk
 * write happens in the background. Lists are stored as single strings joined with ';' and split
 * again on read.
 */
package com.daldador.launcher.setting.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.daldador.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launcher's settings, in the default shared preferences. */
public final class PrefSettings {
    private PrefSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean shouldShowGoogleSearchTip(Context context) {
        // True until setGoogleSearchTipShown stores false.
        return prefs(context).getBoolean("pref_show_google_search_tip", true);
    }

    public static void setGoogleSearchTipShown(Context context) {
        prefs(context).edit().putBoolean("pref_show_google_search_tip", false).apply();
    }

    public static float getDesktopIconScale(Context context) {
        // Defaults to 1 while nothing has been stored under the key.
        return prefs(context).getFloat("pref_desktop_icon_scale", 1f);
    }

    public static float getIconSizeScale(Context context) {
        return prefs(context).getFloat("pref_icon_size_scale", 1f);
    }

    public static String getThemePackage(Context context) {
        // Null until a theme package is stored.
        return prefs(context).getString("pref_theme_package", null);
    }

    public static void setThemePackage(Context context, String themePackage) {
        prefs(context).edit().putString("pref_theme_package", themePackage).apply();
    }

    public static void setThemeName(Context context, String themeName) {
        prefs(context).edit().putString("pref_theme_name", themeName).apply();
    }

    public static void saveWallpaperColor(Context context, int color) {
        prefs(context).edit().putInt("pref_wallpaper_color", color).apply();
    }

    /** A count kept as a string under the key; 0 when absent. */
    public static int getUnreadCount(Context context, String key) {
        // The value must be stored as a string of digits; parseInt throws on any other text.
        return Integer.parseInt(prefs(context).getString(key, "0"));
    }

    /** The missed calls' app, as a flattened component name. */
    public static String getMissedCallComponent(Context context) {
        return prefs(context).getString("pref_missed_call_component", null);
    }

    /** The unread messages' app, as a flattened component name. */
    public static String getUnreadSmsComponent(Context context) {
        return prefs(context).getString("pref_unread_sms_component", null);
    }

    public static String getUnlockPattern(Context context) {
        // Null when no pattern has been saved.
        return prefs(context).getString("pref_unlock_pattern", null);
    }

    public static boolean isPatternLockEnabled(Context context) {
        return prefs(context).getBoolean("pref_pattern_lock_enabled", false);
    }

    /** The chosen toolbox items; all of them until chosen. */
    public static ArrayList<String> getLoToolItems(Context context) {
        // Absent means every toolbox item; an empty saved list is stored as "", which splits to an
        // empty array, so none chosen stays distinct from never chosen.
        String items = prefs(context).getString("pref_lo_tool_items", null);
        // Copied into an ArrayList because Arrays.asList alone gives a fixed-size list.
        return new ArrayList<>(Arrays.asList(items == null
                ? context.getResources().getStringArray(R.array.lo_toolbox_items) : TextUtils.split(items, ";")));
    }

    public static void setLoToolItems(Context context, List<String> items) {
        // A name containing ';' would come back as two names on read.
        prefs(context).edit().putString("pref_lo_tool_items", TextUtils.join(";", items)).apply();
    }

    /** The game folders' ids, kept as "id;id". */
    public static long[] getGameFolderIds(Context context) {
        // The empty default splits to an empty array, so no stored ids give a zero-length result;
        // "12;30" gives {12, 30}.
        String[] ids = TextUtils.split(prefs(context).getString("pref_game_folder_ids", ""), ";");
        long[] result = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            result[i] = Long.parseLong(ids[i]);
        }
        return result;
    }
}
