/*
 * Walks the direct children of a view group and rewrites each shortcut the launcher flags as an ad
 * shortcut, using ad data fetched for the application context. Each one gets the ad title and a
 * resized icon, and the ad is registered for clicks on the child view. For BubbleTextView
 * children, the updated shortcut is also rebound to the view, and its title and bitmap icon are
 * written back to the favorites row with the shortcut's id. It runs as a Runnable over the
 * container passed to the constructor.
 */
package com.daldador.launcher;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;

import com.daldador.ad.FbAdData;
import com.daldador.ad.FbAdHelper;

/*package */ final class FbIconUpdater implements Runnable {

    final Launcher launcher;

    private final ViewGroup container;

    /*package*/FbIconUpdater(Launcher launcher, ViewGroup container) {
        this.launcher = launcher;
        this.container = container;
    }

    @Override
    public final void run() {
        final int N = container.getChildCount();
        for (int j = 0; j < N; ++j) {
            final View child = container.getChildAt(j);

            final Object tag = child.getTag();
            if (tag instanceof ShortcutInfo) {
                final ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
                if (Launcher.isFbAdShortcut(shortcutInfo)) {
                    // The ad data is fetched again for each matching child; a child is skipped
                    // while no data or no icon is available.
                    FbAdData fbAdData = FbAdHelper.getFbAdData(launcher.getApplicationContext());
                    if (fbAdData == null || fbAdData.icon == null) {
                        continue;
                    }
                    shortcutInfo.title = fbAdData.title;
                    // The icon field of the returned ad data is overwritten with the resized
                    // bitmap before the shortcut icon is built from it.
                    fbAdData.icon = IconUtils.resizeIcon(fbAdData.icon, launcher.getApplicationContext());
                    shortcutInfo.setIcon(IconUtils.createShortcutIcon(launcher.getApplicationContext(),
                            fbAdData.icon));
                    // The referent of nativeAdRef is read with get(); a null referent just skips
                    // click registration.
                    com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) fbAdData.nativeAdRef.get();
                    if (nativeAd != null) {
                        nativeAd.registerViewForInteraction(child);
                    }
                    // Only BubbleTextView children are redrawn and persisted; other views keep the
                    // new title and icon only in the in-memory ShortcutInfo.
                    if (child instanceof BubbleTextView) {
                        final BubbleTextView shortcut = (BubbleTextView) child;
                        shortcut.applyFromShortcutInfo(shortcutInfo, launcher.iconCache);
                        // Update db
                        ContentValues values = new ContentValues();
                        values.put("title", (String) shortcutInfo.title);
                        // The stored icon is the flattened bitmap of the icon just set, with the
                        // icon type marking it as a bitmap.
                        values.put("iconType", FavoritesContract.ICON_TYPE_BITMAP);
                        values.put("icon", BitmapUtils.flattenBitmap(shortcutInfo.getIcon(launcher.iconCache)));
                        // Updates only the row whose _id equals shortcutInfo.id; if no such row
                        // exists, nothing is written.
                        launcher.getContentResolver().update(
                                FavoritesContract.CONTENT_URI, values,
                                "_id = ?",
                                new String[]{String.valueOf(shortcutInfo.id)});
                    }
                }
            }
        }
    }
}
