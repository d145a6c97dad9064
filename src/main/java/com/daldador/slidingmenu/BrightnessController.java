/*
 * Sets screen brightness in two ways. setBrightness writes the system setting and then applies the
 * same value to the activity's window, while updateBrightness changes only the window. A negative
 * progress skips the write and releases the window's override.
 */
package com.daldador.slidingmenu;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public final class BrightnessController {
    private BrightnessController() {
    }

    /** Stores the system brightness (0-255) and applies it to the window; -1 stores nothing. */
    public static void setBrightness(int progress, Activity activity) {
        if (progress >= 0) {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
        }
        updateBrightness(progress, activity);
    }

    /** Applies the brightness to the window only; -1 hands it back to the system's brightness. */
    public static void updateBrightness(int progress, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Progress maps linearly onto the window's 0 to 1 range and is capped at 255: 51 gives
        // 0.2, and 300 gives 1.0.
        params.screenBrightness = progress < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(progress, 255) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
