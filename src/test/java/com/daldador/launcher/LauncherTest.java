package com.daldador.launcher;

import static com.daldador.launcher.LauncherTestSupport.add;
import static com.daldador.launcher.LauncherTestSupport.app;
import static com.daldador.launcher.LauncherTestSupport.folder;
import static com.daldador.launcher.LauncherTestSupport.idle;
import static com.daldador.launcher.LauncherTestSupport.install;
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

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.daldador.launcher.setting.data.PrefSettings;
import com.daldador.loscreenshot.HidenActivity;
import com.daldador.loscreenshot.service.ScreenShotService;
import com.facebook.ads.q;
import com.lib.ch.ChargingVersionService;
import com.lib.facebookad.FacebookAdManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The host has no global search activity of its own. */
    @Implements(SearchManager.class)
    public static class GlobalSearchShadow {
        static final ComponentName GLOBAL_SEARCH = new ComponentName("com.example.search", "com.example.search.Global");

        @Implementation
        protected ComponentName getGlobalSearchActivity() {
            return GLOBAL_SEARCH;
        }
    }

    private static void clickPositive() {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void startsWithTheDesktopFromFavoritesAndOpensItsItems() {
        ComponentName mail = install("com.example.mail");
        ShortcutInfo mailItem = add(shortcut("Mail", new Intent(Intent.ACTION_MAIN).setComponent(mail)), -100, 0, 2, 1);
        add(shortcut("Gone", new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.gone", "com.example.gone.Main"))), -100, 1, 0, 0);
        FolderInfo games = add(folder("Games"), -100, 0, 0, 3);
        add(shortcut("Chess", new Intent(Intent.ACTION_MAIN).setComponent(install("com.example.chess"))), games.id, 0, 0, 0);
        add(shortcut("Go", new Intent(Intent.ACTION_MAIN).setComponent(install("com.example.go"))), games.id, 0, 1, 0);
        shadowOf(app).checkActivities(true);
        Launcher launcher = start().get();

        assertEquals(ChargingVersionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ViewGroup page0 = launcher.workspace.getPage(0);
        assertEquals(2, page0.getChildCount());
        TextView mailView = (TextView) page0.getChildAt(0);
        assertEquals("Mail", mailView.getText().toString());
        assertNotNull(mailView.getCompoundDrawables()[1]);
        GridLayout.LayoutParams cell = (GridLayout.LayoutParams) mailView.getLayoutParams();
        assertEquals(GridLayout.spec(1, 1, 1f), cell.rowSpec);
        assertEquals(GridLayout.spec(2, 1, 1f), cell.columnSpec);
        mailView.performClick();
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());

        FolderIcon folderIcon = (FolderIcon) page0.getChildAt(1);
        assertEquals("Games", folderIcon.getText().toString());
        folderIcon.performClick();
        assertEquals(View.VISIBLE, folderIcon.folder.getVisibility());
        assertSame(launcher.rootView, folderIcon.folder.getParent());
        assertEquals("Go", ((TextView) folderIcon.folder.getChildAt(1)).getText().toString());

        // a fling to the left turns to the next page, where the shortcut of the removed app is
        long now = SystemClock.uptimeMillis();
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 200, 0));
        assertEquals(1, launcher.getCurrentPage());
        assertEquals(View.VISIBLE, launcher.workspace.getPage(1).getVisibility());
        launcher.workspace.getPage(1).getChildAt(0).performClick();
        shadowOf(launcher).clearNextStartedActivities();
        shadowOf(app).checkActivities(false); // the host has no settings app
        clickPositive();
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("com.example.gone", details.getData().getSchemeSpecificPart());
    }

    @Test
    @Config(shadows = GlobalSearchShadow.class)
    public void searchShowsTheTipFirstThenStartsGoogleOrTheGlobalSearch() {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        assertTrue(launcher.onSearchRequested());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        clickPositive();
        assertFalse(launcher.tipDialog.isShowing());
        assertFalse(PrefSettings.shouldShowGoogleSearchTip(launcher));
        assertEquals(GlobalSearchShadow.GLOBAL_SEARCH, shadowOf(launcher).getNextStartedActivity().getComponent());

        // once the launcher resumes, a later search starts again; with the Google app it is the Google search
        controller.pause().resume();
        install("com.google.android.googlequicksearchbox");
        launcher.onSearchRequested();
        assertEquals("com.google.android.googlequicksearchbox.GOOGLE_SEARCH",
                shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void aNewThemeAsksToReloadTheLauncher() {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PrefSettings.setThemePackage(launcher, "com.example.theme");
        controller.pause().resume();
        clickPositive();
        assertTrue(launcher.isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeIconsAreRebuiltForTheirModeOnly() {
        add(shortcut("Themes", new Intent(Launcher.ACTION_THEME_STORE)), -100, 0, 0, 0);
        add(shortcut("Picks", new Intent(Launcher.ACTION_APP_PICKS)), -100, 0, 1, 0);
        Launcher launcher = start().get();
        ViewGroup page = launcher.workspace.getPage(0);
        Drawable themeIcon = ((TextView) page.getChildAt(0)).getCompoundDrawables()[1];
        Drawable picksIcon = ((TextView) page.getChildAt(1)).getCompoundDrawables()[1];

        launcher.refreshLoIcons(true, "THEME");
        assertNotSame(themeIcon, ((TextView) page.getChildAt(0)).getCompoundDrawables()[1]);
        assertSame(picksIcon, ((TextView) page.getChildAt(1)).getCompoundDrawables()[1]);
    }

    @Test
    public void theDesktopAdShortcutTakesTheNextAd() throws Exception {
        ShortcutInfo adItem = add(shortcut("Ad", new Intent(Launcher.ACTION_FB_AD)), -100, 0, 0, 0);
        Launcher launcher = start().get();
        FacebookAdManager.getInstance(launcher).getNativeAdsManager()
                .add(new q("Great Game", "", "", LauncherTestSupport.pngUrl(Color.RED), ""));

        launcher.updateDesktopFbAd();
        assertEquals("Great Game", ((TextView) launcher.workspace.getPage(0).getChildAt(0)).getText().toString());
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
        Launcher launcher = start().get();
        HidenActivity progress = Robolectric.buildActivity(HidenActivity.class).setup().get();
        launcher.takeScreenShot();
        assertTrue(ScreenShotService.screenShotRunning);
        idle();

        assertTrue(progress.isFinishing());
        assertFalse(ScreenShotService.screenShotPending || ScreenShotService.screenShotRunning);
        File[] shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").listFiles();
        assertEquals(1, shots.length);
        Bitmap shot = BitmapFactory.decodeFile(shots[0].getPath());
        assertEquals(launcher.getWindow().getDecorView().getWidth(), shot.getWidth());
        assertEquals(Color.RED, shot.getPixel(shot.getWidth() - 1, shot.getHeight() - 1));
    }
}
