/*
 * Scales a bitmap by a factor with filtering, returning the same object unchanged for a factor of
 * exactly 1.
 */
package com.daldador.launcher.util;

import android.graphics.Bitmap;

public final class BitmapHelper {
    private BitmapHelper() {
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (scale == 1f) {
            return bitmap;
        }
        // Each side is rounded and kept at least 1 pixel; 100x50 at 0.005 gives 1x1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
