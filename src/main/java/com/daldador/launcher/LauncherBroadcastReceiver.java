/*
 * Dispatches broadcasts for the launcher activity by action string. Each branch reads its own
 * extras and calls into the Launcher it was built with, into static LauncherModel or Launcher
 * state, or into preference helpers. Branches cover creating a folder from a list of components,
 * brightness, hidden-app folder refreshes, wallpaper change, gesture and custom widget
 * bookkeeping, theme and guest mode, unread badges, app groups, ads, game folders and weather.
 * Actions are matched in order, so each intent runs at most one branch. A null intent or an
 * unmatched action does nothing.
 */
package com.daldador.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.daldador.ad.AdFactory;
import com.daldador.ad.BatMobiAdService;
import com.daldador.launcher.hide.ChoseCustomItemActivity;
import com.daldador.launcher.locker.UnlockPatternActivity;
import com.daldador.launcher.setting.data.PrefSettings;
import com.daldador.launcher.theme.store.config.AppPicksConfigService;
import com.daldador.launcher.theme.store.config.ThemeConfigService;
import com.daldador.launcher.util.AppUtils;
import com.daldador.launcher.widget.LauncherWidgetInfo;
import com.daldador.nicewidget.weather.WeatherUnits;
import com.daldador.nicewidget.weather.WidgetWeatherActivity;
import com.daldador.slidingmenu.BrightnessController;

import java.util.ArrayList;
import java.util.List;

/*package */ final class LauncherBroadcastReceiver extends BroadcastReceiver {

    /**
     * Launcher whose views, fields and methods every branch below drives.
     */
    final Launcher launcher;

    /*package*/LauncherBroadcastReceiver(Launcher launcher) {
        this.launcher = launcher;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.daldador.ACTION_DRAWER_ADD_FOLDER_EVENT")) {
                ArrayList<ComponentName> cnArray = intent.getParcelableArrayListExtra("intent_key_apps");
                final String folderName = intent.getStringExtra("intent_key_title");
                final ArrayList<ShortcutInfo> shortcutInfoArrayList = new ArrayList<>();
                // Each non-null component name becomes a ShortcutInfo built with the launcher's
                // icon cache; null entries are skipped.
                for (ComponentName cn : cnArray) {
                    if (cn != null) {
                        ShortcutInfo shortcutInfo = new ShortcutInfo(cn, launcher.iconCache);
                        shortcutInfoArrayList.add(shortcutInfo);
                    }
                }
                final int count = shortcutInfoArrayList.size();
                // With no valid components, no folder is created and no view is updated.
                if (count > 0) {
                    final FolderInfo folderInfo = launcher.createFolder(folderName);
                    // The folder grid width grows with item count: fewer than 5 items use 2
                    // columns, 5 to 9 use 3, and 10 or more use 4.
                    final int countX = count < 5 ? 2 : count < 10 ? 3 : 4;
                    for (int i = 0; i < count; i++) {
                        // Placement is row-major. For example, with 7 items countX is 3, so item 4
                        // goes to cellX 1, cellY 1, and item 6 goes to cellX 0, cellY 2.
                        int cellY = i / countX;
                        int cellX = i % countX;
                        ShortcutInfo shortcutInfo = shortcutInfoArrayList.get(i);
                        // Each shortcut is saved with the new folder's id as its container and
                        // screen 0 before it is added to the in-memory folder.
                        LauncherModel.addOrMoveItemInDatabase(launcher, shortcutInfo,
                                folderInfo.id, 0,
                                cellX, cellY);
                        folderInfo.add(shortcutInfo);
                    }
                    // Registers the folder in the model's shared folder map under its id.
                    LauncherModel.folders.put(folderInfo.id, folderInfo);
                    // The extra chooses between a full reload of all apps and a targeted apps-view
                    // update that gets the raw component list and an empty second list.
                    if (intent.getBooleanExtra("extra_refresh_allapps_view", false)) {
                        // All apps view
                        launcher.reloadAllApps();
                    } else {
                        launcher.appsView.updateFolderApps(cnArray, new ArrayList<>());
                    }
                }
            } else if (action.equals("com.daldador.ACTION_TOUCHER_ADD_FAVORITE_APPS")) {
                // The string extra is parsed with AppUtils.parseAppList, and the result is handed
                // to the app chooser together with the dock-add title.
                String uninstalledString = intent.getStringExtra("extra_toucher_add_favorite_apps_strings");
                ChoseAppsActivity.start(launcher,
                        AppUtils.parseAppList(uninstalledString),
                        launcher.getString(R.string.dock_add),
                        51);
            } else if (action.equals("com.daldador.ACTION_TOUCHER_CHANGE_BRIGHTNESS")) {
                //change brightness progress from toucher.
                // -1 stays when the extra is absent and is passed to BrightnessController
                // unchanged.
                int progress = intent.getIntExtra("extra_change_brightness_progress", -1);

                BrightnessController.setBrightness(progress, launcher);
            } else if (action.equals("com.daldador.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS")) {
                // Reads the same progress extra as the change action, with -1 when it is absent,
                // but routes it to updateBrightness instead of setBrightness.
                int progress = intent.getIntExtra("extra_change_brightness_progress", -1);
                BrightnessController.updateBrightness(progress, launcher);
            } else if (action.equals("com.daldador.ACTION_HIDE_APPS_CHANGE")) {
                ArrayList<Integer> folderIds = intent.getIntegerArrayListExtra("extra_hide_apps_change_folder_ids");
                // Without folder ids there is nothing to refresh.
                if (folderIds == null || folderIds.size() == 0) {
                    return;
                }
                // The contents are read by position: entry j holds the component list for
                // folderIds[j]. Both extras must therefore be in the same order, with at least as
                // many content entries as ids.
                ArrayList folderContentCns = intent.getParcelableArrayListExtra("extra_hide_apps_change_folder_contents");
                //updata folder views.
                for (int j = 0; j < folderIds.size(); j++) {
                    FolderInfo folderInfo = LauncherModel.getFolderById(folderIds.get(j));
                    launcher.updateFolderContents(folderInfo, (List) folderContentCns.get(j), false);
                }
            } else if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {
                PrefSettings.saveWallpaperColor(launcher, 0x00ffffff);
                launcher.onWallpaperChanged();
            } else if (action.equals("com.daldador.ACTION_GESTURE_COVER_WIDGET_EVENT")) {
                // The component is used without a null check, so the intent must carry this extra.
                ComponentName name = intent.getParcelableExtra("extra_widget_componentname");
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(launcher);
                // The preference stores entries of the form flattenedComponent:widgetId, each
                // followed by a semicolon.
                String cnIdString = sp.getString("KEY_GESTURE_WIDGET_CN_ID", "");
                String widgetFlattenString = name.flattenToString();
                // A substring test on the whole string serves as a quick filter; the exact
                // per-entry match is done below.
                if (cnIdString.indexOf(widgetFlattenString) >= 0) {
                    StringBuilder sb = new StringBuilder();
                    String[] cnIdStringArray = cnIdString.split(";");
                    for (int i = 0; i < cnIdStringArray.length; i++) {
                        String[] splitString = cnIdStringArray[i].split(":");
                        // An entry that does not split into exactly two parts on the colon is
                        // skipped, which also drops it from the rewritten string.
                        if (splitString.length != 2) {
                            continue;
                        }
                        // Entries for other widgets are kept. For the matching entry, its widget
                        // id is freed in the widget host and removed from gestureWidgetIds, and
                        // the entry is left out. For example, "a/.W:12;b/.X:7;" with component
                        // a/.W frees id 12 and saves "b/.X:7;".
                        if (!splitString[0].equals(widgetFlattenString)) {
                            sb.append(cnIdStringArray[i]).append(";");
                        } else {
                            int appWidgetId = Integer.parseInt(splitString[1]);
                            launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                            launcher.gestureWidgetIds.remove(Integer.valueOf(appWidgetId));
                        }
                    }
                    // commit writes synchronously, so the preference is updated before the
                    // receiver returns.
                    sp.edit().putString("KEY_GESTURE_WIDGET_CN_ID", sb.toString()).commit();
                    return;
                }
            } else if (action.equals("com.daldador.ACTION_ADD_CUSTOM_WIDGET_EVENT")) {
                ComponentName name = intent.getParcelableExtra("extra_widget_componentname");
                if (name != null) {
                    // Providers are looked up by package in the model's widget provider map, then
                    // matched on the full component string.
                    List<AppWidgetProviderInfo> appWidgetInfos = LauncherModel.widgetProviders.get(name.getPackageName());
                    if (appWidgetInfos != null) {
                        for (AppWidgetProviderInfo appWidgetInfo : appWidgetInfos) {
                            if (TextUtils.equals(name.toString(), appWidgetInfo.provider.toString())) {
                                LauncherWidgetInfo launcherWidgetInfo = new LauncherWidgetInfo(appWidgetInfo);
                                long screen = intent.getLongExtra("extra_widget_screen", -1L);
                                int[] cell = intent.getIntArrayExtra("extra_widget_cell");
                                int[] span = intent.getIntArrayExtra("extra_widget_span");
                                // The add only goes ahead with a real screen (not the -1 default)
                                // and with cell and span arrays of exactly two values each.
                                if (screen != -1 && span.length == 2 && cell.length == 2) {
                                    //check to cancel the previous add the same widget action.
                                    launcher.cancelPreviousAddWidget();
                                    // The target cell is stored on the launcher before
                                    // addCustomWidget is called.
                                    launcher.pendingWidgetCell = cell;
                                    launcher.addCustomWidget(launcherWidgetInfo, FavoritesContract.CONTAINER_DESKTOP,
                                            screen, cell, span);
                                }
                                // The loop stops at the first provider matching the component,
                                // whether or not the widget was added.
                                break;
                            }
                        }
                    }
                    // If launcher.customWidgetAdded is false after the lookup, the store page for
                    // the widget's package is opened instead.
                    if (!launcher.customWidgetAdded) {
                        AppUtils.openMarketDetails(launcher, name.getPackageName());
                    }
                }
            } else if (action.equals("com.daldador.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT")) {
                launcher.takeScreenShot();
            } else if (action.equals("com.daldador.ACTION_APPLY_THEME")) {
                // This branch only saves the theme package and name to preferences.
                String themePkg = intent.getStringExtra("EXTRA_THEME_PKG");
                String themeName = intent.getStringExtra("EXTRA_THEME_NAME");
                //applying a new theme.
                PrefSettings.setThemePackage(launcher, themePkg);
                PrefSettings.setThemeName(launcher, themeName);
            } else if (action.equals("com.daldador.ACTION_KIDZONE_ACTIVITY")) {
                // The start and finish actions only toggle this launcher flag; the receiver itself
                // never reads it.
                launcher.isKidZoneActive = true;
            } else if (action.equals("com.daldador.ACTION_KIDZONE_FINISH")) {
                launcher.isKidZoneActive = false;
            } else if (action.equals("com.daldador.ACTION_UNLOCK_GUEST_MODE")) {
                //unlock guest mode.
                AppUtils.closePackage(launcher, "com.daldador");
                // Without a saved unlock pattern, guest mode is unlocked at once. Otherwise the
                // pattern screen is started, with 1106 when pattern lock is enabled and 1105 when
                // it is not.
                String patternPassword = PrefSettings.getUnlockPattern(launcher);
                if (patternPassword == null || patternPassword.isEmpty()) {
                    launcher.unlockGuestMode();
                } else {
                    if (PrefSettings.isPatternLockEnabled(launcher)) {
                        UnlockPatternActivity.start(launcher, 1106, null, null);
                    } else {
                        UnlockPatternActivity.start(launcher, 1105, null, null);
                    }
                }
            } else if (action.equals("com.daldador.ACTION_HIDE_LAUNCHER_VIEW")) {
                launcher.hideLauncherViews();
                // The launcher views are hidden first. Then the root view is made INVISIBLE, which
                // keeps its layout space.
                launcher.rootView.setVisibility(View.INVISIBLE);
            } else if (action.equals("com.daldador.ACTION_ACTIVITY_BATTERY_SAVER")) {
                launcher.startBatterySaver();
            } else if (action.equals("com.daldador.ACTION_UPDATE_UNREAD")) {
                // Unread counts and their components are copied from preferences into static
                // Launcher fields before the badges are redrawn, so updateUnreadBadges sees the
                // new values.
                Launcher.missedCallCount = PrefSettings.getUnreadCount(launcher, "pref_more_missed_call_count_string");
                Launcher.missedCallComponent = PrefSettings.getMissedCallComponent(launcher);
                Launcher.unreadSmsCount = PrefSettings.getUnreadCount(launcher, "pref_more_unread_sms_count_string");
                Launcher.unreadSmsComponent = PrefSettings.getUnreadSmsComponent(launcher);
                launcher.updateUnreadBadges();
            } else if (action.equals("com.daldador.ACTION_UNREAD_UPDATE_APP")) {
                String appCn = intent.getStringExtra("extra_app_componentname");
                launcher.updateUnreadForApp(appCn);
            } else if (action.equals("com.daldador.ACTION_LO_THEME_ICON_CHANGE")) {
                boolean isOnThemeIcon = ThemeConfigService.isLoThemeIconOn(launcher);
                // Icons are refreshed only when the configured state differs from the static flag,
                // so a repeated broadcast with no change does nothing. The mode string THEME or
                // APPS selects which icons are refreshed.
                if (Launcher.showThemeIcon != isOnThemeIcon) {
                    Launcher.showThemeIcon = isOnThemeIcon;
                    launcher.refreshLoIcons(Launcher.showThemeIcon, "THEME");
                }
            } else if (action.equals("com.daldador.ACTION_LO_PICKS_ICON_CHANGE")) {
                boolean isOnPicksIcon = AppPicksConfigService.isLoPicksIconOn(launcher);
                if (Launcher.showPicksIcon != isOnPicksIcon) {
                    Launcher.showPicksIcon = isOnPicksIcon;
                    // Same pattern as the theme branch, with the picks flag and mode APPS.
                    launcher.refreshLoIcons(Launcher.showPicksIcon, "APPS");
                }
            } else if (action.equals("com.daldador.ACTION_LOTOOL_SELECT")) {
                ChoseCustomItemActivity.start(launcher, PrefSettings.getLoToolItems(launcher),
                        launcher.getString(R.string.pref_lo_toolbox_title));
            } else if (action.equals("com.daldador.ACTION_GROUPS_CHANGE")) {
                // Skipped while either view is missing, because both are used below.
                if (launcher.groupsView == null || launcher.appsView == null) {
                    return;
                }
                // The groups are reloaded and groupsChanged is set before the groups view reloads.
                Launcher.appGroups = launcher.loadAppGroups();
                Launcher.groupsChanged = true;
                launcher.groupsView.reload();
                // Reset AllAppsView
                launcher.appsView.setApps(new ArrayList<>(launcher.model.allAppsList.data));
                launcher.appsView.resetScroll(0, 0, true);
                launcher.appsView.refresh();
            } else if (action.equals("com.daldador.ACTION_ALL_APPS")) {
                launcher.showAllApps(true, AllAppsContentType.Applications, true);
            } else if (action.equals("com.daldador.ACTION_SHOW_TEACHING_VIEW")) {
                launcher.showTeachingView();
            } else if (action.equals("com.daldador.ACTION_UPDATA_BATMOBIAD")) {
                if (BatMobiAdService.isAdEnabled(launcher.getApplicationContext())) {
                    // The ad config is created once and kept on the launcher for later loads.
                    if (launcher.batMobiAdConfig == null) {
                        launcher.batMobiAdConfig = AdFactory.createAdConfig(launcher.getApplicationContext());
                    }
                    BatMobiAdService.loadAds(launcher.getApplicationContext(), launcher.batMobiAdConfig);
                }
            } else if (action.equals("com.daldador.CHECK_GAME_UPDATE_ACTION")) {
                LauncherModel.checkGameUpdate(launcher.getApplicationContext());
            } else if (action.equals("com.daldador.UPDATA_GAME_FOLDER_ACTION")) {
                long[] folderId = PrefSettings.getGameFolderIds(launcher.getApplicationContext());
                // Acts only when ids are stored, the static folder map exists and the workspace is
                // set.
                if (folderId.length > 0 && Launcher.folderMap != null && launcher.workspace != null) {
                    for (int i = 0; i < folderId.length; i++) {
                        long id = folderId[i];
                        FolderInfo fInfo = Launcher.folderMap.get(id);
                        // Ids missing from the map, and folders that are neither game nor promo
                        // folders, are skipped.
                        if (fInfo != null && (fInfo.isGameFolder || fInfo.isPromoFolder)) {
                            View folderView = launcher.workspace.getViewForItem(fInfo);
                            // Only FolderIcon views carry a folder to refresh.
                            if (folderView instanceof FolderIcon) {
                                ((FolderIcon) folderView).folder.refresh();
                            }
                        }
                    }
                }
            } else if (action.equals("com.daldador.ACTION_WEATHER_AUTO_UPDATE")) {
                Log.e("Launcher", "<><><<>..,,.,..,,");
                // Weather data is loaded and parsed from the application context. The result may
                // be null and is passed to updateWeather either way.
                launcher.weatherInfo = WidgetWeatherActivity.parseWeatherInfo(WidgetWeatherActivity.loadWeatherData(launcher.getApplicationContext()));
                if (launcher.weatherInfo != null) {
                    // The unit is taken from the temperature text: text containing °C selects "c",
                    // anything else selects "f".
                    if (launcher.weatherInfo.getTemperatureText().contains("\u00b0C")) {
                        WeatherUnits.unit = "c";
                    } else {
                        WeatherUnits.unit = "f";
                    }
                }
                launcher.updateWeather(launcher.weatherInfo);
            } else if (action.equals("com.daldador.launcher.UPDATE_DEKSTOP_FB_AD_ACTION")) {
                launcher.updateDesktopFbAd();
            }
        }
    }

}
