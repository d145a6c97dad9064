package com.lib.facebookad;

import android.content.Context;

import com.facebook.ads.ab;

/** Holds the process's native ads manager. */
public final class FacebookAdManager {
    private static FacebookAdManager instance;
    private final ab nativeAdsManager = new ab();

    private FacebookAdManager() {
    }

    public static synchronized FacebookAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookAdManager();
        }
        return instance;
    }

    public ab getNativeAdsManager() {
        return nativeAdsManager;
    }
}
