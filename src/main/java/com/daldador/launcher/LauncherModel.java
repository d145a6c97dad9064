/*
 * Builds the launcher's in-memory model from the favorites content provider and the package
 * manager, and writes item positions back. loadWorkspace reads every favorites row into ItemInfo
 * objects, fills the static folders map, marks game folders from preferences, then sorts each item
 * into desktopItems or its folder's contents. It must run before checkGameUpdate or getFolderById,
 * which read that same static map. loadAllApps and loadWidgetProviders refresh the app list and
 * the static provider map from the system. addToFolder and addOrMoveItemInDatabase update an item
 * in memory and mirror it to the provider, and checkGameUpdate uses them to file newly installed
 * games into the first game folder.
 */
package com.daldador.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import com.daldador.launcher.setting.data.PrefSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** Loads the desktop's items and the folders from favorites, and writes items back. */
public class LauncherModel {
    /** The folders by id. */
    public static final HashMap<Long, FolderInfo> folders = new HashMap<>();

    /** The installed widget providers by package name. */
    public static final HashMap<String, List<AppWidgetProviderInfo>> widgetProviders = new HashMap<>();

    /**
     * Holds only items whose container is the desktop; folder contents live in their FolderInfo
     * instead.
     */
    final ArrayList<ItemInfo> desktopItems = new ArrayList<>();
    final AllAppsList allAppsList = new AllAppsList();

    /** The installed apps' launcher activities. */
    static final class AllAppsList {
        final ArrayList<ShortcutInfo> data = new ArrayList<>();
    }
    private final Context context;
    private final IconCache iconCache;

    LauncherModel(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
    }

    void loadWorkspace() {
        // Both collections are cleared first, so a reload replaces the previous model instead of
        // appending to it.
        desktopItems.clear();
        folders.clear();
        // Items are collected first and sorted into containers only after the whole cursor is
        // read, because a shortcut's row may come before its folder's row, and the folder must
        // already be in the map.
        ArrayList<ItemInfo> items = new ArrayList<>();
        // Ordering by _id creates items in insertion order, which is also the order they are added
        // to their folders.
        try (Cursor c = context.getContentResolver().query(FavoritesContract.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                ItemInfo item;
                if (itemType == FavoritesContract.ITEM_TYPE_FOLDER) {
                    item = new FolderInfo();
                } else {
                    ShortcutInfo shortcut = new ShortcutInfo();
                    try {
                        // A row whose intent can't be parsed is skipped, so it appears nowhere in
                        // the model while staying in the table.
                        shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                    } catch (Exception e) {
                        continue;
                    }
                    byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
                    // A stored bitmap is used only on bitmap-type rows; otherwise getIcon later
                    // falls back to the cache.
                    if (c.getInt(c.getColumnIndexOrThrow("iconType")) == FavoritesContract.ICON_TYPE_BITMAP && icon != null) {
                        shortcut.setIcon(BitmapFactory.decodeByteArray(icon, 0, icon.length));
                    }
                    item = shortcut;
                }
                item.itemType = itemType;
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.title = c.getString(c.getColumnIndexOrThrow("title"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screen = c.getLong(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                // Only shortcuts get a title from the cache when none is stored; folders keep a
                // null title.
                if (item.title == null && item instanceof ShortcutInfo) {
                    item.title = iconCache.getTitle(((ShortcutInfo) item).intent.getComponent());
                }
                if (item instanceof FolderInfo) {
                    folders.put(item.id, (FolderInfo) item);
                }
                items.add(item);
            }
        }
        // Stored game folder ids that match no loaded folder are ignored.
        long[] gameFolderIds = PrefSettings.getGameFolderIds(context);
        for (long id : gameFolderIds) {
            if (folders.containsKey(id)) {
                folders.get(id).isGameFolder = true;
            }
        }
        for (ItemInfo item : items) {
            // Items in neither the desktop nor a known folder, and folders whose container isn't
            // the desktop, are left out of the model.
            if (item.container == FavoritesContract.CONTAINER_DESKTOP) {
                desktopItems.add(item);
            } else if (item instanceof ShortcutInfo && folders.containsKey(item.container)) {
                folders.get(item.container).add((ShortcutInfo) item);
            }
        }
    }

    /**
     * Every activity that shows in a launcher, matched by ACTION_MAIN plus CATEGORY_LAUNCHER.
     */
    private static List<ResolveInfo> queryApps(Context context) {
        return context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
    }

    void loadAllApps() {
        allAppsList.data.clear();
        for (ResolveInfo app : queryApps(context)) {
            // Each entry becomes a new application shortcut titled from the cache; no icon is
            // loaded here.
            allAppsList.data.add(new ShortcutInfo(new ComponentName(app.activityInfo.packageName, app.activityInfo.name), iconCache));
        }
    }

    void loadWidgetProviders() {
        widgetProviders.clear();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            // Groups providers under their package name, creating the list when a package's first
            // provider appears.
            widgetProviders.computeIfAbsent(info.provider.getPackageName(), p -> new ArrayList<>()).add(info);
        }
    }

    /** Adds each installed game that is in no game folder yet to the first game folder. */
    public static void checkGameUpdate(Context context) {
        // Depends on folders having been filled by loadWorkspace; with no matching folder it
        // returns before doing anything.
        ArrayList<FolderInfo> gameFolders = new ArrayList<>();
        // Collects components from every game folder, so a game already in a later game folder
        // isn't added to the first one.
        HashSet<ComponentName> inGameFolders = new HashSet<>();
        for (long id : PrefSettings.getGameFolderIds(context)) {
            FolderInfo folder = folders.get(id);
            if (folder != null) {
                gameFolders.add(folder);
                for (ShortcutInfo item : folder.contents) {
                    inGameFolders.add(item.intent.getComponent());
                }
            }
        }
        if (gameFolders.isEmpty()) {
            return;
        }
        // New games always go into the first stored game folder that exists, in the stored order
        // of ids.
        FolderInfo target = gameFolders.get(0);
        IconCache iconCache = new IconCache(context);
        for (ResolveInfo app : queryApps(context)) {
            ComponentName component = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
            // HashSet.add returns false for a component already present, so this one call both
            // tests and records it; two resolve entries for the same component therefore add only
            // one shortcut.
            if (app.activityInfo.applicationInfo.category == ApplicationInfo.CATEGORY_GAME && inGameFolders.add(component)) {
                addToFolder(context, target, new ShortcutInfo(component, iconCache), true);
            }
        }
        // Sent whenever some game folder exists, even if no game was added.
        context.sendBroadcast(new Intent("com.daldador.UPDATA_GAME_FOLDER_ACTION"));
    }

    /** Puts the item in the folder's next cell, and in favorites when persist is true. */
    static void addToFolder(Context context, FolderInfo folder, ShortcutInfo item, boolean persist) {
        // The next cell is the current content count; with COLUMNS at 4, index 5 lands at cellX 1,
        // cellY 1.
        int index = folder.contents.size();
        item.container = folder.id;
        item.cellX = index % Workspace.COLUMNS;
        item.cellY = index / Workspace.COLUMNS;
        // The cell is set before persisting so the row stores the same position as memory; folder
        // contents are always written with screen 0.
        if (persist) {
            addOrMoveItemInDatabase(context, item, folder.id, 0, item.cellX, item.cellY);
        }
        // Added after the write, so a new item already has the id that the insert gave it when it
        // joins the folder.
        folder.add(item);
    }

    /** Inserts an item that has no id yet, else moves its row. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, long screen,
                                               int cellX, int cellY) {
        // The in-memory item takes the new position first, so it matches what is written below.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        // A null title is stored as NULL, which loadWorkspace later fills from the cache for
        // shortcuts.
        values.put("title", item.title == null ? null : item.title.toString());
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("itemType", item.itemType);
        // Only shortcuts carry an intent; folder rows are written without one.
        if (item instanceof ShortcutInfo) {
            values.put("intent", ((ShortcutInfo) item).intent.toUri(0));
        }
        ContentResolver resolver = context.getContentResolver();
        // A negative id marks an item never stored; the insert's URI ends in the new row id, which
        // is kept so later calls update that row instead of inserting again.
        if (item.id < 0) {
            item.id = ContentUris.parseId(resolver.insert(FavoritesContract.CONTENT_URI, values));
        } else {
            // The icon columns aren't in the values, so an update leaves any stored icon as it
            // was.
            resolver.update(FavoritesContract.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(item.id)});
        }
    }

    /**
     * Null when no loaded folder has that id, including before loadWorkspace has run.
     */
    public static FolderInfo getFolderById(long id) {
        return folders.get(id);
    }
}
