/*
 * A lazily created singleton for the whole process that owns one NativeAdsManager. Every caller of
 * getInstance therefore reaches the same manager and the ads added to it.
 */
package com.lib.facebookad;

import android.content.Context;

import com.facebook.ads.NativeAdsManager;

/** Holds the process's native ads manager. */
public final class FacebookAdManager {
    private static FacebookAdManager instance;
    private final NativeAdsManager nativeAdsManager = new NativeAdsManager();

    private FacebookAdManager() {
    }

    /**
     * Synchronized so that two threads arriving first still share a single instance.
     */
    public static synchronized FacebookAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookAdManager();
        }
        return instance;
    }

    public NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }
}
