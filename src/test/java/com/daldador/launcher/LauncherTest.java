/*
 * Robolectric tests of the Launcher activity itself. They cover loading the desktop from the
 * favorites store, opening shortcuts and folders, and paging by fling. They also cover search with
 * its one-time tip dialog and the reload prompt after a theme is applied. Dialogs are answered
 * with clickPositive, and pausing then resuming the controller drives the checks the launcher
 * makes on resume.
 */
package com.daldador.launcher;

import static com.daldador.launcher.LauncherTestSupport.add;
import static com.daldador.launcher.LauncherTestSupport.folder;
import static com.daldador.launcher.LauncherTestSupport.idle;
import static com.daldador.launcher.LauncherTestSupport.install;
import static com.daldador.launcher.LauncherTestSupport.shortcut;
import static com.daldador.launcher.LauncherTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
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
import com.lib.ch.ChargingVersionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The host has no global search activity of its own. */
    @Implements(SearchManager.class)
    public static class GlobalSearchShadow {
        /**
         * A fixed component that the shadow reports, so the test can check that exactly this
         * activity is started.
         */
        static final ComponentName GLOBAL_SEARCH = new ComponentName("com.example.search", "com.example.search.Global");

        @Implementation
        protected ComponentName getGlobalSearchActivity() {
            return GLOBAL_SEARCH;
        }
    }

    /**
     * Idles first so a dialog posted by the last step is showing, then clicks its positive button.
     * It idles again so the work the click posts has run before the caller checks.
     */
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
        // Mail goes on screen 0 at cellX 2 and cellY 1, which must become GridLayout row 1 and
        // column 2.
        ShortcutInfo mailItem = add(shortcut("Mail", new Intent(Intent.ACTION_MAIN).setComponent(mail)), -100, 0, 2, 1);
        // A shortcut on screen 1 to a package that was never installed. Clicking it must offer the
        // app details settings.
        add(shortcut("Gone", new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.gone", "com.example.gone.Main"))), -100, 1, 0, 0);
        // A folder at cell (0, 3) holding chess at index 0 and go at index 1.
        FolderInfo games = add(folder("Games"), -100, 0, 0, 3);
        add(shortcut("Chess", new Intent(Intent.ACTION_MAIN).setComponent(install("com.example.chess"))), games.id, 0, 0, 0);
        add(shortcut("Go", new Intent(Intent.ACTION_MAIN).setComponent(install("com.example.go"))), games.id, 0, 1, 0);
        // With activity checking on, starting an intent that no installed activity handles fails,
        // so the click on mail shows that mail resolves.
        shadowOf(app).checkActivities(true);
        Launcher launcher = start().get();

        // The first service started at launch must be ChargingVersionService.
        assertEquals(ChargingVersionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ViewGroup page0 = launcher.workspace.getPage(0);
        // Page 0 holds just mail and the folder, since the dead shortcut is on screen 1.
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
        // An opened folder is shown on the root view, not inside the page.
        assertSame(launcher.rootView, folderIcon.folder.getParent());
        assertEquals("Go", ((TextView) folderIcon.folder.getChildAt(1)).getText().toString());

        // a fling to the left turns to the next page, where the shortcut of the removed app is
        long now = SystemClock.uptimeMillis();
        // The finger moves from x 300 to x 50, 250 px to the left in 20 ms, which must turn to
        // page 1.
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 200, 0));
        assertEquals(1, launcher.getCurrentPage());
        assertEquals(View.VISIBLE, launcher.workspace.getPage(1).getVisibility());
        launcher.workspace.getPage(1).getChildAt(0).performClick();
        // Clears everything started so far, so the next started activity read is the one the
        // dialog's button starts.
        shadowOf(launcher).clearNextStartedActivities();
        shadowOf(app).checkActivities(false); // the host has no settings app
        clickPositive();
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details intent's data carries the missing app's package as its scheme-specific part.
        assertEquals("com.example.gone", details.getData().getSchemeSpecificPart());
    }

    @Test
    @Config(shadows = GlobalSearchShadow.class)
    public void searchShowsTheTipFirstThenStartsGoogleOrTheGlobalSearch() {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        // The first search only shows the tip dialog, returning true and starting nothing.
        assertTrue(launcher.onSearchRequested());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        clickPositive();
        assertFalse(launcher.tipDialog.isShowing());
        // Confirming the tip turns its preference off and then starts the global search that the
        // shadow provides.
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
        // A plain pause and resume with no theme applied shows no dialog.
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        LauncherTestSupport.send(new Intent("com.daldador.ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", "com.example.theme"));
        // After the theme broadcast, resuming shows the reload prompt. Confirming it finishes the
        // launcher and starts a new Launcher.
        controller.pause().resume();
        clickPositive();
        assertTrue(launcher.isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
