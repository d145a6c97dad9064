package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the dialog library's dialog, its builder and its button callback, on the platform's AlertDialog. */
public class MaterialDialog extends AlertDialog {
    MaterialDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private Theme theme = Theme.LIGHT;
        private int title;
        private int content;
        /**
         * The stub defaults this to OK; in the library, a positive button appears only when
         * positiveText is set.
         */
        private int positiveText = android.R.string.ok;
        private boolean autoDismiss = true;
        private ButtonCallback callback = new ButtonCallback();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(int title) {
            this.title = title;
            return this;
        }

        public Builder content(int content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** With false, the dialog stays open when its button is pressed. */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            final MaterialDialog dialog = new MaterialDialog(context, theme.style);
            dialog.setTitle(title);
            dialog.setMessage(context.getText(content));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(positiveText), (DialogInterface.OnClickListener) null);
            dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (autoDismiss) {
                    dialog.dismiss();
                }
                callback.onPositive(dialog);
            }));
            return dialog;
        }
    }

    /** onPositive runs on the positive button. */
    public static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }
    }
}
