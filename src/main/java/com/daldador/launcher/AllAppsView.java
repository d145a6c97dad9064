package com.daldador.launcher;

import android.content.ComponentName;
import android.widget.GridLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** The apps drawer: the apps that are in no folder. */
public class AllAppsView extends ScrollView {
    private final Launcher launcher;
    private final GridLayout grid;
    final ArrayList<ShortcutInfo> apps = new ArrayList<>();

    AllAppsView(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        grid = new GridLayout(launcher);
        grid.setColumnCount(4);
        addView(grid);
        setBackgroundColor(0xE0000000);
        setVisibility(GONE);
    }

    void setApps(List<ShortcutInfo> list) {
        apps.clear();
        for (ShortcutInfo app : list) {
            if (!inFolder(app.intent.getComponent())) {
                apps.add(app);
            }
        }
    }

    private static boolean inFolder(ComponentName component) {
        for (FolderInfo folder : LauncherModel.folders.values()) {
            for (ShortcutInfo item : folder.contents) {
                if (Objects.equals(component, item.intent.getComponent())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Takes the first apps out of the list and puts the second back. */
    void updateFolderApps(List<ComponentName> intoFolder, List<ComponentName> outOfFolder) {
        apps.removeIf(app -> intoFolder.contains(app.intent.getComponent()));
        for (ComponentName component : outOfFolder) {
            apps.add(new ShortcutInfo(component, launcher.iconCache));
        }
        refresh();
    }

    void resetScroll(int x, int y, boolean smooth) {
        if (smooth) {
            smoothScrollTo(x, y);
        } else {
            scrollTo(x, y);
        }
    }

    void refresh() {
        grid.removeAllViews();
        for (ShortcutInfo app : apps) {
            grid.addView(launcher.createItemView(app));
        }
    }
}
