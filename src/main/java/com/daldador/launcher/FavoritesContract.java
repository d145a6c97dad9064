package com.daldador.launcher;

import android.net.Uri;

/** The favorites table: the desktop's items and the folders' contents. */
public final class FavoritesContract {
    public static final String AUTHORITY = "com.daldador.launcher.favorites";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites");

    public static final long CONTAINER_DESKTOP = -100L;
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ICON_TYPE_BITMAP = 1;

    private FavoritesContract() {
    }
}
