package com.daldador.launcher;

import android.widget.GridLayout;

/** An open folder: its items' views by cell. A click beside them closes it. */
public class Folder extends GridLayout {
    private final Launcher launcher;
    final FolderInfo info;

    Folder(Launcher launcher, FolderInfo info) {
        super(launcher);
        this.launcher = launcher;
        this.info = info;
        setBackgroundColor(0xE0303030);
        setVisibility(GONE);
        setOnClickListener(v -> setVisibility(GONE));
        refresh();
    }

    public void refresh() {
        removeAllViews();
        for (ShortcutInfo item : info.contents) {
            addView(launcher.createItemView(item), new LayoutParams(spec(item.cellY), spec(item.cellX)));
        }
    }
}
