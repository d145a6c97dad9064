/*
 * Builds a PNG path under the public pictures directory's Screenshots folder, creating the folder
 * when it's missing.
 */
package com.daldador.loscreenshot.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ScreenShotPaths {
    private ScreenShotPaths() {
    }

    /** A new PNG file's path in the pictures folder's Screenshots. */
    public static String getScreenShotPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        dir.mkdirs();
        // Milliseconds in the name keep two shots taken in the same second apart; Locale.US keeps
        // the digits ASCII.
        String name = "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + ".png";
        return new File(dir, name).getPath();
    }
}
