package com.daldador.launcher;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;

/** Loads the desktop's items and the folders from favorites, and writes items back. */
public class LauncherModel {
    /** The folders by id. */
    public static final HashMap<Long, FolderInfo> folders = new HashMap<>();

    final ArrayList<ItemInfo> desktopItems = new ArrayList<>();
    private final Context context;
    private final IconCache iconCache;

    LauncherModel(Context context, IconCache iconCache) {
        this.context = context;
        this.iconCache = iconCache;
    }

    void loadWorkspace() {
        desktopItems.clear();
        folders.clear();
        ArrayList<ItemInfo> items = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(FavoritesContract.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                ItemInfo item;
                if (itemType == FavoritesContract.ITEM_TYPE_FOLDER) {
                    item = new FolderInfo();
                } else {
                    ShortcutInfo shortcut = new ShortcutInfo();
                    try {
                        shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                    } catch (Exception e) {
                        continue;
                    }
                    byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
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
                if (item.title == null && item instanceof ShortcutInfo) {
                    item.title = iconCache.getTitle(((ShortcutInfo) item).intent.getComponent());
                }
                if (item instanceof FolderInfo) {
                    folders.put(item.id, (FolderInfo) item);
                }
                items.add(item);
            }
        }
        for (ItemInfo item : items) {
            if (item.container == FavoritesContract.CONTAINER_DESKTOP) {
                desktopItems.add(item);
            } else if (item instanceof ShortcutInfo && folders.containsKey(item.container)) {
                folders.get(item.container).add((ShortcutInfo) item);
            }
        }
    }

    /** Inserts an item that has no id yet, else moves its row. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, long screen,
                                               int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("title", item.title == null ? null : item.title.toString());
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("itemType", item.itemType);
        if (item instanceof ShortcutInfo) {
            values.put("intent", ((ShortcutInfo) item).intent.toUri(0));
        }
        ContentResolver resolver = context.getContentResolver();
        if (item.id < 0) {
            item.id = ContentUris.parseId(resolver.insert(FavoritesContract.CONTENT_URI, values));
        } else {
            resolver.update(FavoritesContract.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(item.id)});
        }
    }

    public static FolderInfo getFolderById(long id) {
        return folders.get(id);
    }
}
