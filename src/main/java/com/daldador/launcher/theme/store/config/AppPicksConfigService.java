/*
 * Reads from the default shared preferences whether the app picks' shortcut uses its own icon,
 * true until something stores false under the key.
 */
package com.daldador.launcher.theme.store.config;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppPicksConfigService {
    private AppPicksConfigService() {
    }

    /** Whether the app picks' shortcut shows its own icon. */
    public static boolean isLoPicksIconOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_lo_picks_icon_on", true);
    }
}
