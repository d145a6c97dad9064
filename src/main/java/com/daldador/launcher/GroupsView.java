package com.daldador.launcher;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** The app groups: each group's name and app count. */
public class GroupsView extends LinearLayout {
    GroupsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xE0000000);
        setVisibility(GONE);
    }

    void reload() {
        removeAllViews();
        for (Map.Entry<String, List<ShortcutInfo>> group : Launcher.appGroups.entrySet()) {
            TextView view = new TextView(getContext());
            view.setTextColor(Color.WHITE);
            view.setText(group.getKey() + " (" + group.getValue().size() + ")");
            addView(view);
        }
    }
}
