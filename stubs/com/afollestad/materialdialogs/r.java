package com.afollestad.materialdialogs;

/** Stand-in for the dialog library's themes, on the platform's dialog themes. */
public enum r {
    LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

    final int style;

    r(int style) {
        this.style = style;
    }
}
