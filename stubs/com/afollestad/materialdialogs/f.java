package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for the dialog library's dialog, on the platform's AlertDialog. */
public class f extends AlertDialog {
    f(Context context, int theme) {
        super(context, theme);
    }
}
