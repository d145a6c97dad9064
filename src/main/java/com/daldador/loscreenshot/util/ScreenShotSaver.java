/*
 * Writes a bitmap to a path as PNG; try-with-resources closes the stream even when compression
 * throws.
 */
package com.daldador.loscreenshot.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public final class ScreenShotSaver {
    public void saveBitmap(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
