/*
 * A desktop item holding a widget's provider info and its widget id, which stays -1 until
 * something assigns one.
 */
package com.daldador.launcher.widget;

import android.appwidget.AppWidgetProviderInfo;

import com.daldador.launcher.ItemInfo;

/** A widget on the desktop. */
public class LauncherWidgetInfo extends ItemInfo {
    public final AppWidgetProviderInfo providerInfo;
    public int appWidgetId = -1;

    public LauncherWidgetInfo(AppWidgetProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
    }
}
