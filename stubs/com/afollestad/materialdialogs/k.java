package com.afollestad.materialdialogs;

/** Stand-in for the dialog library's button callback: a(f) runs on the positive button. */
public class k {
    public void a(f dialog) {
    }
}
