package com.daldador.ad;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/** What the desktop ad shortcut shows of an ad. */
public class FbAdData {
    public String title;
    public Bitmap icon;
    public WeakReference<Object> nativeAdRef;
}
