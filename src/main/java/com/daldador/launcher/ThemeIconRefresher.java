/*
 * Redraws the icons of shortcut views in a container for apps chosen by mode. THEME picks apps
 * accepted by Launcher.isThemeIconApp, APPS picks those accepted by isPicksIconApp, and any other
 * mode changes nothing. Each chosen icon is taken from the icon cache, scaled by the desktop icon
 * scale for desktop items, rebuilt with the shadow flag and the icon size scale, and set as the
 * view's top drawable. Only the views change; no model or database state is written.
 */
package com.daldador.launcher;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.daldador.launcher.setting.data.PrefSettings;
import com.daldador.launcher.util.BitmapHelper;

/*package */ final class ThemeIconRefresher implements Runnable {
    private final ViewGroup container;
    private final String mode;
    private final boolean shadow;

    final Launcher launcher;
	

    /*package*/ThemeIconRefresher(Launcher launcher, ViewGroup container, String mode, boolean shadow) {
        this.launcher = launcher;
    	this.container = container;
        this.mode = mode;
        this.shadow = shadow;

    }
    @Override
    public final void run() {
        final int N = container.getChildCount();
        for (int j = 0; j < N; ++j) {
            final View child = container.getChildAt(j);
            final Object tag = child.getTag();
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
                // Stays false for unknown modes, so those children are left untouched.
                boolean need = false;
                if (TextUtils.equals(mode, "THEME")) {
                    need = Launcher.isThemeIconApp(shortcutInfo.intent);
                } else if (TextUtils.equals(mode, "APPS")) {
                    need = Launcher.isPicksIconApp(shortcutInfo.intent);
                }
                if (need) {
                    // The cast is unchecked, so any ShortcutInfo-tagged child that needs a refresh
                    // must be a BubbleTextView.
                    final BubbleTextView bv = (BubbleTextView) child;
                    float scale = 1f;
                    if (shortcutInfo.container == FavoritesContract.CONTAINER_DESKTOP) {
                        // Items outside the desktop container keep a scale of 1.
                        scale = PrefSettings.getDesktopIconScale(launcher);
                    }
                    // get the icon, scale it, then add shadow
                    final Bitmap newBitmap = BitmapHelper.scaleBitmap(shortcutInfo.getIcon(launcher.iconCache),
                            scale);
                    // The size factor is the desktop scale times the global icon size scale. For
                    // example, 0.9 × 1.1 = 0.99 for a desktop icon, and 1.1 for an icon elsewhere.
                    final Bitmap newShortcutIcon = IconUtils.createIconBitmap(launcher,
                            newBitmap, shadow,
                            scale * PrefSettings.getIconSizeScale(launcher));
                    // The new icon replaces only the top compound drawable; left, right and bottom
                    // are set to null.
                    bv.setCompoundDrawablesWithIntrinsicBounds(null,
                            new FastBitmapDrawable(newShortcutIcon), null, null);
                }
            }
        }
    }

}
