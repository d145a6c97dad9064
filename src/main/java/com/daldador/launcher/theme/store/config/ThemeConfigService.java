/*
 * Reads from the default shared preferences whether the theme store's shortcut uses its own icon,
 * true until something stores false under the key.
 */
package com.daldador.launcher.theme.store.config;

import android.content.Context;
import android.preference.PreferenceManager;

public final class ThemeConfigService {
    private ThemeConfigService() {
    }

    /** Whether the theme store's shortcut shows its own icon. */
    public static boolean isLoThemeIconOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_lo_theme_icon_on", true);
    }
}
