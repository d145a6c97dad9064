package com.daldador.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/** Apps' labels and icons from the PackageManager, cached by component. */
public class IconCache {
    private final Context context;
    private final HashMap<ComponentName, CharSequence> titles = new HashMap<>();
    private final HashMap<ComponentName, Bitmap> icons = new HashMap<>();

    public IconCache(Context context) {
        this.context = context;
    }

    private void load(ComponentName component) {
        PackageManager pm = context.getPackageManager();
        Drawable drawable = pm.getDefaultActivityIcon();
        CharSequence title = component == null ? "" : component.getPackageName();
        try {
            ActivityInfo info = pm.getActivityInfo(component, 0);
            drawable = info.loadIcon(pm);
            title = info.loadLabel(pm);
        } catch (Exception e) {
            // an app that is gone keeps the default icon and its package name
        }
        int size = IconUtils.iconSize(context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        titles.put(component, title);
        icons.put(component, bitmap);
    }

    public synchronized CharSequence getTitle(ComponentName component) {
        if (!titles.containsKey(component)) {
            load(component);
        }
        return titles.get(component);
    }

    public synchronized Bitmap getIcon(ComponentName component) {
        if (!icons.containsKey(component)) {
            load(component);
        }
        return icons.get(component);
    }
}
