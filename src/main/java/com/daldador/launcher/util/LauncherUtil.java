/*
 * Exposes the ad-free preference key and reads it from the default shared preferences, false until
 * true is stored under it.
 */
package com.daldador.launcher.util;

import android.content.Context;
import android.preference.PreferenceManager;

public final class LauncherUtil {
    public static final String KEY_AD_FREE = "pref_ad_free";

    private LauncherUtil() {
    }

    /** Whether ads are off. */
    public static boolean isAdFree(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_AD_FREE, false);
    }
}
