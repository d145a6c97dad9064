package com.daldador.launcher;

import android.graphics.drawable.GradientDrawable;

/** A folder's view on the desktop. */
public class FolderIcon extends BubbleTextView {
    public final Folder folder;

    FolderIcon(Launcher launcher, FolderInfo info) {
        super(launcher);
        folder = new Folder(launcher, info);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(0xC0FFFFFF);
        int size = IconUtils.iconSize(launcher);
        icon.setSize(size, size);
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        setText(info.title);
        setTag(info);
    }
}
