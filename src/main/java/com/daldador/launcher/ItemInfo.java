package com.daldador.launcher;

/** What the desktop's items and the folders' contents share: their row in favorites. */
public class ItemInfo {
    public long id = -1;
    public CharSequence title;
    public long container = FavoritesContract.CONTAINER_DESKTOP;
    public long screen;
    public int cellX;
    public int cellY;
    public int itemType;
}
