/*
 * Robolectric tests that start the Launcher through LauncherTestSupport, send one broadcast action
 * each, and then check workspace views, the favorites database, shared preferences or the
 * activities started. Items are seeded with add before start, so the launcher loads them from the
 * favorites store. A container of -100 puts an item on the desktop, and a folder id puts it inside
 * that folder. Several tests reload the workspace with loadWorkspace to tell what was only changed
 * on screen from what was saved. A few tests swap in shadows, such as the wallpaper shadow
 * declared here.
 */
package com.daldador.launcher;

import static com.daldador.launcher.LauncherTestSupport.add;
import static com.daldador.launcher.LauncherTestSupport.folder;
import static com.daldador.launcher.LauncherTestSupport.idle;
import static com.daldador.launcher.LauncherTestSupport.install;
import static com.daldador.launcher.LauncherTestSupport.send;
import static com.daldador.launcher.LauncherTestSupport.shortcut;
import static com.daldador.launcher.LauncherTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.daldador.ad.BatMobiAdService;
import com.daldador.launcher.hide.ChoseCustomItemActivity;
import com.daldador.launcher.locker.UnlockPatternActivity;
import com.daldador.launcher.setting.data.PrefSettings;
import com.daldador.launcher.util.LauncherUtil;
import com.daldador.launcher.widget.LauncherWidgetInfo;
import com.daldador.loscreenshot.HidenActivity;
import com.daldador.loscreenshot.service.ScreenShotService;
import com.daldador.nicewidget.weather.WeatherUnits;
import com.facebook.ads.NativeAd;
import com.lib.facebookad.FacebookAdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Each of LauncherBroadcastReceiver's actions, sent to a started Launcher. */
@RunWith(RobolectricTestRunner.class)
public class LauncherBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The default preferences the launcher reads. Tests write with commit, so values are stored
     * before the next broadcast is sent.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Builds an action intent that names one widget provider in the extra the widget actions read.
     */
    private static Intent component(String action, ComponentName name) {
        return new Intent(action).putExtra("extra_widget_componentname", name);
    }

    @Test
    public void aNewFolderTakesTheAppsRowByRowAndLeavesTheDrawer() {
        // Seven installed apps plus a null entry. The null must be skipped, since the saved folder
        // ends up with exactly seven items.
        ArrayList<ComponentName> apps = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            apps.add(install("com.example.app" + i));
        }
        apps.add(null);
        // Mail takes the first desktop cell, so the new folder must land at cellX 1 and be child 1
        // of page 0.
        add(shortcut("Mail", new Intent().setComponent(install("com.example.mail"))), -100, 0, 0, 0);
        Launcher launcher = start().get();
        // The drawer's size before the broadcast. The seven apps moved into the folder must leave
        // the drawer.
        int inDrawer = launcher.appsView.apps.size();
        send(new Intent("com.daldador.ACTION_DRAWER_ADD_FOLDER_EVENT").putExtra("intent_key_title", "Tools")
                .putParcelableArrayListExtra("intent_key_apps", apps));

        FolderIcon icon = (FolderIcon) launcher.workspace.getPage(0).getChildAt(1);
        FolderInfo folder = (FolderInfo) icon.getTag();
        assertEquals("Tools", icon.getText().toString());
        assertEquals(1, folder.cellX);
        assertSame(folder, LauncherModel.getFolderById(folder.id));
        // Contents are laid out three per row: index 5 gives column 5 % 3 = 2 and row 5 / 3 = 1.
        ShortcutInfo fifth = folder.contents.get(5);
        assertEquals(2, fifth.cellX);
        assertEquals(1, fifth.cellY);
        assertEquals(inDrawer - 7, launcher.appsView.apps.size());
        // Reloading from the database shows that the folder and its seven items were saved, not
        // only drawn.
        launcher.model.loadWorkspace();
        assertEquals(7, LauncherModel.getFolderById(folder.id).contents.size());
    }

    @Test
    public void aThemeIconSwitchRebuildsTheThemeIconsOnly() {
        add(shortcut("Themes", new Intent(Launcher.ACTION_THEME_STORE)), -100, 0, 0, 0);
        add(shortcut("Picks", new Intent(Launcher.ACTION_APP_PICKS)), -100, 0, 1, 0);
        Launcher launcher = start().get();
        ViewGroup page = launcher.workspace.getPage(0);
        // Index 1 of the compound drawables is the top one, where the shortcut's icon is drawn.
        Drawable themeIcon = ((TextView) page.getChildAt(0)).getCompoundDrawables()[1];
        Drawable picksIcon = ((TextView) page.getChildAt(1)).getCompoundDrawables()[1];

        // The preference is turned off before the broadcast, and the receiver reads it into the
        // static showThemeIcon.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_lo_theme_icon_on", false).commit();
        send(new Intent("com.daldador.ACTION_LO_THEME_ICON_CHANGE"));
        assertFalse(Launcher.showThemeIcon);
        // Only the theme-store shortcut gets a new drawable. The other keeps the very same object,
        // so nothing else was rebuilt.
        assertNotSame(themeIcon, ((TextView) page.getChildAt(0)).getCompoundDrawables()[1]);
        assertSame(picksIcon, ((TextView) page.getChildAt(1)).getCompoundDrawables()[1]);
    }

    @Test
    public void theDesktopAdShortcutTakesTheNextAd() throws Exception {
        ShortcutInfo adItem = add(shortcut("Ad", new Intent(Launcher.ACTION_FB_AD)), -100, 0, 0, 0);
        Launcher launcher = start().get();
        // Queues one native ad whose image URL comes from the helper's pngUrl for red. The
        // broadcast must put this ad on the desktop ad shortcut.
        FacebookAdManager.getInstance(launcher).getNativeAdsManager()
                .add(new NativeAd("Great Game", "", "", "", LauncherTestSupport.pngUrl(Color.RED), ""));

        send(new Intent("com.daldador.launcher.UPDATE_DEKSTOP_FB_AD_ACTION"));
        assertEquals("Great Game", ((TextView) launcher.workspace.getPage(0).getChildAt(0)).getText().toString());
        // The ad item's database row must be rewritten too, with the ad's title, iconType 1 and a
        // stored icon blob.
        try (Cursor c = app.getContentResolver().query(FavoritesContract.CONTENT_URI, null, "_id = ?",
                new String[]{String.valueOf(adItem.id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Great Game", c.getString(c.getColumnIndexOrThrow("title")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("iconType")));
            assertNotNull(c.getBlob(c.getColumnIndexOrThrow("icon")));
        }
    }

    /** The host's wallpaper: 960 px wide, red on its first third. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        @Implementation
        protected Drawable getDrawable() {
            // The bitmap is blue except for columns 0 to 319, one third of 960. Both the
            // screenshot test and the average-colour test work from these numbers.
            Bitmap wallpaper = Bitmap.createBitmap(960, 800, Bitmap.Config.ARGB_8888);
            wallpaper.eraseColor(Color.BLUE);
            for (int x = 0; x < 320; x++) {
                for (int y = 0; y < 800; y++) {
                    wallpaper.setPixel(x, y, Color.RED);
                }
            }
            return new BitmapDrawable(null, wallpaper);
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScreenshotIsTheDesktopOverItsSliceOfTheWallpaper() {
        // Native graphics are set for this test, so drawing the desktop and decoding the PNG give
        // real pixel values.
        Launcher launcher = start().get();
        // The progress screen shown while a screenshot is taken. It must finish once the shot is
        // done.
        HidenActivity progress = Robolectric.buildActivity(HidenActivity.class).setup().get();
        // Sent through the application, after which idle lets the posted work run.
        app.sendBroadcast(new Intent("com.daldador.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT"));
        idle();

        assertTrue(progress.isFinishing());
        assertFalse(ScreenShotService.screenShotPending || ScreenShotService.screenShotRunning);
        File[] shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").listFiles();
        assertEquals(1, shots.length);
        Bitmap shot = BitmapFactory.decodeFile(shots[0].getPath());
        // The shot is as wide as the launcher window. Its bottom-right pixel must be red, so the
        // wallpaper slice drawn behind the desktop shows the red third there.
        assertEquals(launcher.getWindow().getDecorView().getWidth(), shot.getWidth());
        assertEquals(Color.RED, shot.getPixel(shot.getWidth() - 1, shot.getHeight() - 1));

        // a desktop of one page is shot too
        shots[0].delete();
        // Dropping every page but the first checks the single-page case. Exactly one new file must
        // appear after the old one was deleted.
        launcher.workspace.removeViews(1, launcher.workspace.getPageCount() - 1);
        app.sendBroadcast(new Intent("com.daldador.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT"));
        idle();
        assertEquals(1, shots[0].getParentFile().listFiles().length);
    }

    @Test
    public void favoriteAppsAreChosenOnTheirOwnScreen() {
        ComponentName mail = install("com.example.mail");
        Launcher launcher = start().get();
        // Two flattened component names joined by ';'. Maps was never installed, yet the chooser
        // must still list both entries.
        send(new Intent("com.daldador.ACTION_TOUCHER_ADD_FAVORITE_APPS")
                .putExtra("extra_toucher_add_favorite_apps_strings", "com.example.mail/.Main;com.example.maps/.Main"));
        // The receiver starts the chooser for a result, and its intent is replayed into a real
        // ChoseAppsActivity.
        Intent chose = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ChoseAppsActivity screen = Robolectric.buildActivity(ChoseAppsActivity.class, chose).setup().get();
        assertEquals(launcher.getString(R.string.dock_add), screen.getTitle().toString());
        assertEquals(2, screen.list.getCount());
        // Checks mail at row 0 and then clicks child 1 of the list's parent. That must return only
        // the checked apps, in EXTRA_APPS.
        screen.list.setItemChecked(0, true);
        ((ViewGroup) screen.list.getParent()).getChildAt(1).performClick();
        assertEquals(Arrays.asList(mail), shadowOf(screen).getResultIntent().getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS));
    }

    @Test
    public void brightnessIsStoredAndAppliedOrOnlyApplied() {
        Launcher launcher = start().get();
        // setBrightness writes 51 to the system setting and sets the window to 51 / 255 = 0.2.
        send(new Intent("com.daldador.ACTION_TOUCHER_CHANGE_BRIGHTNESS").putExtra("extra_change_brightness_progress", 51));
        assertEquals(51, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(0.2f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        // The update action applies 255 to the window only. The stored setting stays 51 while the
        // window goes to 1.0.
        send(new Intent("com.daldador.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS").putExtra("extra_change_brightness_progress", 255));
        assertEquals(51, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(1f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        // With no progress extra, the window must return to BRIGHTNESS_OVERRIDE_NONE, the value
        // updateBrightness gives for any negative progress.
        send(new Intent("com.daldador.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS"));
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, launcher.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void hiddenAppsChangeAFolderButNotItsRows() {
        // A desktop folder with one saved item. The broadcast then names it by id with a two-app
        // list.
        FolderInfo hidden = add(folder("Hidden"), -100, 0, 0, 0);
        add(shortcut("Mail", new Intent().setComponent(install("com.example.mail"))), hidden.id, 0, 0, 0);
        Launcher launcher = start().get();
        ArrayList<List<ComponentName>> contents = new ArrayList<>();
        contents.add(Arrays.asList(install("com.example.a"), install("com.example.b")));
        // Ids and contents are sent as two lists, and the first id goes with the first contents
        // list.
        send(new Intent("com.daldador.ACTION_HIDE_APPS_CHANGE")
                .putIntegerArrayListExtra("extra_hide_apps_change_folder_ids", new ArrayList<>(Arrays.asList((int) hidden.id)))
                .putExtra("extra_hide_apps_change_folder_contents", contents));
        assertEquals(2, LauncherModel.getFolderById(hidden.id).contents.size());
        assertEquals(2, ((FolderIcon) launcher.workspace.getPage(0).getChildAt(0)).folder.getChildCount());
        // After a reload the folder again holds its one saved item. The change reached memory and
        // the screen but not the database rows.
        launcher.model.loadWorkspace();
        assertEquals(1, LauncherModel.getFolderById(hidden.id).contents.size());
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void aNewWallpaperSavesItsAverageColour() {
        start();
        send(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // A third of the wallpaper is red and two thirds are blue. The average is red 255 × 320 /
        // 960 = 85 and blue 255 × 640 / 960 = 170.
        assertEquals(Color.rgb(85, 0, 170), prefs().getInt("pref_wallpaper_color", 0));
    }

    @Test
    public void aGestureCoverWidgetIsReleased() {
        Launcher launcher = start().get();
        launcher.gestureWidgetIds.addAll(Arrays.asList(12, 15));
        // Entries have the form component:id and are separated by ';'. The entry "bad" has no id
        // part.
        prefs().edit().putString("KEY_GESTURE_WIDGET_CN_ID", "p/p.W:12;p/p.X:15;bad;").commit();
        send(component("com.daldador.ACTION_GESTURE_COVER_WIDGET_EVENT", new ComponentName("p", "p.W")));
        // Releasing p/p.W removes id 12 from the list and its entry from the string. The malformed
        // entry is dropped too, leaving only p.X with id 15.
        assertEquals(Arrays.asList(15), launcher.gestureWidgetIds);
        assertEquals("p/p.X:15;", prefs().getString("KEY_GESTURE_WIDGET_CN_ID", null));
    }

    @Test
    public void aCustomWidgetIsPlacedOrItsStorePageOpened() {
        // An installed provider whose package and names all match. Binding is allowed, so the
        // launcher can place the widget without a bind prompt.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.clock";
        provider.providerInfo.name = "com.example.clock.Widget";
        provider.providerInfo.applicationInfo = new ApplicationInfo();
        provider.providerInfo.applicationInfo.packageName = "com.example.clock";
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        Launcher launcher = start().get();
        // Screen 1, cell {1, 2} and span {2, 1}. The widget must sit on page 1, with cellY 2 taken
        // from the cell's second value.
        send(component("com.daldador.ACTION_ADD_CUSTOM_WIDGET_EVENT", provider.provider).putExtra("extra_widget_screen", 1L)
                .putExtra("extra_widget_cell", new int[]{1, 2}).putExtra("extra_widget_span", new int[]{2, 1}));
        assertTrue(launcher.customWidgetAdded);
        View widget = launcher.workspace.getPage(1).getChildAt(0);
        assertEquals(2, ((LauncherWidgetInfo) widget.getTag()).cellY);
        assertNull(shadowOf(launcher).getNextStartedActivity());

        launcher.cancelPreviousAddWidget();
        // This provider was never installed, so the launcher opens the market details page for its
        // package instead.
        send(component("com.daldador.ACTION_ADD_CUSTOM_WIDGET_EVENT", new ComponentName("com.example.news", "com.example.news.W")));
        assertEquals("market://details?id=com.example.news", shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void kidZoneStartsAndFinishes() {
        Launcher launcher = start().get();
        send(new Intent("com.daldador.ACTION_KIDZONE_ACTIVITY"));
        assertTrue(launcher.isKidZoneActive);
        send(new Intent("com.daldador.ACTION_KIDZONE_FINISH"));
        assertFalse(launcher.isKidZoneActive);
    }

    @Test
    public void guestModeHidesTheLauncherUntilUnlocked() {
        Launcher launcher = start().get();
        send(new Intent("com.daldador.ACTION_HIDE_LAUNCHER_VIEW"));
        // Hiding makes the root INVISIBLE but the workspace GONE. With no pattern saved, unlocking
        // makes both visible again at once.
        assertEquals(View.INVISIBLE, launcher.rootView.getVisibility());
        assertEquals(View.GONE, launcher.workspace.getVisibility());
        send(new Intent("com.daldador.ACTION_UNLOCK_GUEST_MODE"));
        assertEquals(View.VISIBLE, launcher.rootView.getVisibility());
        assertEquals(View.VISIBLE, launcher.workspace.getVisibility());
    }

    /**
     * Touches the centres of the given dots on a 3 by 3 grid numbered row by row from 0. Dot d
     * sits in column d % 3 and row d / 3, so dot 4 is at (1.5 × width / 3, 1.5 × height / 3). The
     * first dot is DOWN, the last is UP and any between are MOVE. With a single dot, only DOWN is
     * sent.
     */
    private static void draw(View pattern, int... dots) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (dots[i] % 3 + 0.5f) * pattern.getWidth() / 3;
            float y = (dots[i] / 3 + 0.5f) * pattern.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    @Test
    public void aSavedPatternUnlocksGuestMode() {
        // The saved pattern 0148 and the enabled flag make the unlock action ask for the pattern
        // first.
        prefs().edit().putString("pref_unlock_pattern", "0148").putBoolean("pref_pattern_lock_enabled", true).commit();
        Launcher launcher = start().get();
        send(new Intent("com.daldador.ACTION_HIDE_LAUNCHER_VIEW"));
        send(new Intent("com.daldador.ACTION_UNLOCK_GUEST_MODE"));
        // The root is still invisible because the unlock action only asks for the pattern, with
        // request code 1106.
        assertEquals(View.INVISIBLE, launcher.rootView.getVisibility());
        ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(1106, asked.requestCode);
        Intent ask = asked.intent;
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, ask).setup().get();
        ViewGroup layout = (ViewGroup) unlock.findViewById(android.R.id.content);
        // Child 0 of the screen is the message text and child 1 is the pattern view.
        ViewGroup screen = (ViewGroup) layout.getChildAt(0);
        View pattern = screen.getChildAt(1);
        // Dots 0, 1, 2 don't match the saved 0, 1, 4, 8, so the screen stays open and shows the
        // wrong-pattern message.
        draw(pattern, 0, 1, 2);
        assertFalse(unlock.isFinishing());
        assertEquals(unlock.getString(R.string.unlock_pattern_wrong), ((TextView) screen.getChildAt(0)).getText().toString());
        draw(pattern, 0, 1, 4, 8);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        // The two activities run separately, so the result is handed to the launcher by hand.
        // RESULT_OK must make the root visible.
        shadowOf(launcher).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, launcher.rootView.getVisibility());
    }

    @Test
    public void theBatterySaverOpens() {
        Launcher launcher = start().get();
        send(new Intent("com.daldador.ACTION_ACTIVITY_BATTERY_SAVER"));
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void unreadCountsBecomeBadges() {
        ComponentName phone = install("com.example.phone");
        add(shortcut("Phone", new Intent().setComponent(phone)), -100, 0, 0, 0);
        // The missed-call app and its count are read from preferences. The count string 3 must be
        // drawn as the phone's badge.
        prefs().edit().putString("pref_missed_call_component", phone.flattenToString())
                .putString("pref_more_missed_call_count_string", "3").commit();
        Launcher launcher = start().get();
        BubbleTextView view = (BubbleTextView) launcher.workspace.getPage(0).getChildAt(0);
        send(new Intent("com.daldador.ACTION_UPDATE_UNREAD"));
        assertEquals("3", LauncherTestSupport.drawnText(view));
        // The per-app count is keyed by the flattened component, and 0 there must bring
        // unreadCount to 0.
        prefs().edit().putString(phone.flattenToString(), "0").commit();
        send(new Intent("com.daldador.ACTION_UNREAD_UPDATE_APP").putExtra("extra_app_componentname", phone.flattenToString()));
        assertEquals(0, view.unreadCount);
    }

    @Test
    public void toolboxItemsAreChosenAndSaved() {
        Launcher launcher = start().get();
        send(new Intent("com.daldador.ACTION_LOTOOL_SELECT"));
        Intent chose = shadowOf(launcher).getNextStartedActivity();
        ChoseCustomItemActivity screen = Robolectric.buildActivity(ChoseCustomItemActivity.class, chose).setup().get();
        // The list is the first child of the content layout's first child. Its sibling at index 1
        // is the control that saves.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Row 4 starts checked. Unchecking row 0 and saving must leave exactly the four names
        // asserted, in that order.
        assertTrue(list.isItemChecked(4));
        list.setItemChecked(0, false);
        ((ViewGroup) list.getParent()).getChildAt(1).performClick();
        assertEquals(Arrays.asList("Wi-Fi", "Bluetooth", "Brightness", "Clean up"), PrefSettings.getLoToolItems(app));
    }

    @Test
    public void appsAreGroupedByCategoryAndTheDrawerShows() throws Exception {
        install("com.example.chess");
        // Marks the package as a game in the shadow package manager, so grouping puts it under
        // Games.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.chess").applicationInfo.category = ApplicationInfo.CATEGORY_GAME;
        Launcher launcher = start().get();
        send(new Intent("com.daldador.ACTION_GROUPS_CHANGE"));
        assertTrue(Launcher.groupsChanged);
        assertEquals(1, Launcher.appGroups.get("Games").size());
        assertEquals("Games (1)", ((TextView) launcher.groupsView.getChildAt(0)).getText().toString());
        send(new Intent("com.daldador.ACTION_ALL_APPS"));
        assertEquals(View.VISIBLE, launcher.appsView.getVisibility());
    }

    @Test
    public void theTeachingViewGoesOnATap() {
        Launcher launcher = start().get();
        // The teaching view is added as the last child, at index views, and a tap on it must
        // remove it again.
        int views = launcher.rootView.getChildCount();
        send(new Intent("com.daldador.ACTION_SHOW_TEACHING_VIEW"));
        launcher.rootView.getChildAt(views).performClick();
        assertEquals(views, launcher.rootView.getChildCount());
    }

    @Test
    public void batMobiAdsLoadUnlessAdsAreOff() {
        Launcher launcher = start().get();
        send(new Intent("com.daldador.ACTION_UPDATA_BATMOBIAD"));
        assertSame(launcher.batMobiAdConfig, BatMobiAdService.lastRequest);
        // Reset so that the second broadcast's lack of a request can be seen. With KEY_AD_FREE on,
        // no request is made.
        BatMobiAdService.lastRequest = null;
        prefs().edit().putBoolean(LauncherUtil.KEY_AD_FREE, true).commit();
        send(new Intent("com.daldador.ACTION_UPDATA_BATMOBIAD"));
        assertNull(BatMobiAdService.lastRequest);
    }

    @Test
    public void newGamesJoinTheGameFolder() {
        FolderInfo games = add(folder("Games"), -100, 0, 0, 0);
        ComponentName go = install("com.example.go");
        add(shortcut("Go", new Intent().setComponent(go)), games.id, 0, 0, 0);
        install("com.example.chess");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.chess").applicationInfo.category = ApplicationInfo.CATEGORY_GAME;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.go").applicationInfo.category = ApplicationInfo.CATEGORY_GAME;
        // The game folder is found by its id in preferences. Only chess is new, so the folder
        // grows from one to two items, on screen and after a reload.
        prefs().edit().putString("pref_game_folder_ids", String.valueOf(games.id)).commit();
        Launcher launcher = start().get();
        send(new Intent("com.daldador.CHECK_GAME_UPDATE_ACTION"));
        assertEquals(2, ((FolderIcon) launcher.workspace.getPage(0).getChildAt(0)).folder.getChildCount());
        launcher.model.loadWorkspace();
        assertEquals(2, LauncherModel.getFolderById(games.id).contents.size());
    }

    @Test
    public void theWeatherShowsOrHides() {
        // The stored unit is a lowercase f. WeatherUnits.unit keeps it as given, while the shown
        // text has F.
        prefs().edit().putString("pref_weather_data", "{\"city\":\"Oslo\",\"temp\":70,\"unit\":\"f\"}").commit();
        Launcher launcher = start().get();
        send(new Intent("com.daldador.ACTION_WEATHER_AUTO_UPDATE"));
        assertEquals("f", WeatherUnits.unit);
        // Child 3 of the root is the weather text, made of city, temperature, a degree sign and
        // the unit.
        TextView weather = (TextView) launcher.rootView.getChildAt(3);
        assertEquals("Oslo 70\u00b0F", weather.getText().toString());
        // An empty object lacks every field, so parsing yields null and the weather view is
        // hidden.
        prefs().edit().putString("pref_weather_data", "{}").commit();
        send(new Intent("com.daldador.ACTION_WEATHER_AUTO_UPDATE"));
        assertEquals(View.GONE, weather.getVisibility());
    }
}
