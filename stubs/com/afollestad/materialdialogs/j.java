package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the dialog library's builder, on the platform's AlertDialog. */
public class j {
    private final Context context;
    private r theme = r.LIGHT;
    private int title;
    private int content;
    private int positiveText = android.R.string.ok;
    private boolean autoDismiss = true;
    private k callback = new k();

    public j(Context context) {
        this.context = context;
    }

    public j a(r theme) {
        this.theme = theme;
        return this;
    }

    public j a(int title) {
        this.title = title;
        return this;
    }

    public j b(int content) {
        this.content = content;
        return this;
    }

    public j c(int positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /** Keeps the dialog open when its button is pressed. */
    public j d() {
        this.autoDismiss = false;
        return this;
    }

    public j a(k callback) {
        this.callback = callback;
        return this;
    }

    public f g() {
        final f dialog = new f(context, theme.style);
        dialog.setTitle(title);
        dialog.setMessage(context.getText(content));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(positiveText), (DialogInterface.OnClickListener) null);
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (autoDismiss) {
                dialog.dismiss();
            }
            callback.a(dialog);
        }));
        return dialog;
    }
}
