/*
 * An item that launches an intent, optionally holding its own icon; without one, the icon is
 * fetched once from the IconCache by the intent's component and then kept.
 */
package com.daldador.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    private Bitmap icon;

    /**
     * The type stays shortcut unless the caller, as loadWorkspace does, overwrites itemType from
     * the stored row.
     */
    public ShortcutInfo() {
        itemType = FavoritesContract.ITEM_TYPE_SHORTCUT;
    }

    /** The shortcut of an app's launcher activity. */
    public ShortcutInfo(ComponentName component, IconCache iconCache) {
        itemType = FavoritesContract.ITEM_TYPE_APPLICATION;
        // NEW_TASK with RESET_TASK_IF_NEEDED opens the app the way a home screen launch does,
        // bringing an existing task forward.
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        title = iconCache.getTitle(component);
    }

    /** Its own icon, else the app's icon from the cache. */
    public Bitmap getIcon(IconCache iconCache) {
        // The first fetched icon is kept, so later calls don't go back to the cache.
        if (icon == null) {
            icon = iconCache.getIcon(intent.getComponent());
        }
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
