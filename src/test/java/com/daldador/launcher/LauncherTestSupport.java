/*
 * Helpers that Robolectric tests share. They save launcher items into the database at a grid
 * position, build shortcut and folder items, and register launchable apps with the shadow package
 * manager. They also start a Launcher activity, deliver broadcasts, write small PNG images to temp
 * files and capture the text a view draws. The helpers that post work to the main looper (start
 * and send) drain it with idle before they return, so callers can assert at once.
 */
package com.daldador.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Rows in favorites, installed apps, a started Launcher, images and drawn texts for the tests. */
public final class LauncherTestSupport {
    private LauncherTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the item through LauncherModel at the given container, screen and cell, then returns
     * the same object, so one expression can build and save it.
     */
    static <T extends ItemInfo> T add(T item, long container, long screen, int cellX, int cellY) {
        LauncherModel.addOrMoveItemInDatabase(app(), item, container, screen, cellX, cellY);
        return item;
    }

    static ShortcutInfo shortcut(String title, Intent intent) {
        ShortcutInfo item = new ShortcutInfo();
        item.title = title;
        item.intent = intent;
        return item;
    }

    static FolderInfo folder(String title) {
        FolderInfo folder = new FolderInfo();
        folder.title = title;
        return folder;
    }

    /**
     * Registers an activity named after the package plus .Main and gives it a MAIN/LAUNCHER intent
     * filter, so queries for launchable apps in the Robolectric package manager find it; the
     * activity is added only if it is not already present.
     */
    static ComponentName install(String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    static ActivityController<Launcher> start() {
        // setup runs create, start, post-create, resume and visible in turn; idle then runs
        // whatever the launcher posted to the main looper while it started.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        return controller;
    }

    static void send(Intent intent) {
        app().sendBroadcast(intent);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills an 8x8 ARGB bitmap with the colour, saves it as PNG in a new temp file and returns the
     * file's URI string, which java.net.URL can open.
     */
    public static String pngUrl(int color) throws Exception {
        File png = File.createTempFile("image", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.toURI().toString();
    }

    /** The texts that the view draws, in order. */
    public static String drawnText(View view) {
        StringBuilder drawn = new StringBuilder();
        // A Canvas subclass that only records drawText calls; all other drawing goes to the plain
        // Canvas and is lost, and only the four-argument String overload of drawText is caught.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }
}
