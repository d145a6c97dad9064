/*
 * Static helpers that open system screens for a package, end its background processes, and read
 * ';'-separated lists of flattened component names. The starters add NEW_TASK so they work from
 * any Context, not just an Activity.
 */
package com.daldador.launcher.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;

public final class AppUtils {
    private AppUtils() {
    }

    /** Opens the system's app details screen for the package. */
    public static void openAppDetails(Context context, String packageName) {
        // The package URI puts the name in the scheme-specific part, the form this settings action
        // reads.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the store's page for the package. */
    public static void openMarketDetails(Context context, String packageName) {
        // If no installed app handles market URIs, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Ends the package's background processes. */
    public static void closePackage(Context context, String packageName) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
    }

    /** Reads flattened component names separated by ';'. */
    public static ArrayList<ComponentName> parseAppList(String apps) {
        ArrayList<ComponentName> result = new ArrayList<>();
        // A null list is read as empty and gives an empty result.
        for (String app : TextUtils.split(apps == null ? "" : apps, ";")) {
            // Entries are trimmed, and those unflattenFromString can't read are skipped, so "a/.B;
            // bad" yields one component.
            ComponentName component = ComponentName.unflattenFromString(app.trim());
            if (component != null) {
                result.add(component);
            }
        }
        return result;
    }
}
