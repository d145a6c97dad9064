package com.daldador.launcher;

import java.util.ArrayList;

public class FolderInfo extends ItemInfo {
    public final ArrayList<ShortcutInfo> contents = new ArrayList<>();
    public boolean isGameFolder;
    public boolean isPromoFolder;

    public FolderInfo() {
        itemType = FavoritesContract.ITEM_TYPE_FOLDER;
    }

    public void add(ShortcutInfo item) {
        contents.add(item);
    }
}
