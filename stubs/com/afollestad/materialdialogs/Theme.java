package com.afollestad.materialdialogs;

/** Stand-in for the dialog library's themes, on the platform's dialog themes. */
public enum Theme {
    /**
     * Only LIGHT exists here, unlike the library, whose Theme also has DARK.
     */
    LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

    final int style;

    Theme(int style) {
        this.style = style;
    }
}
