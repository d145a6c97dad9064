package com.daldador.ad;

import android.content.Context;

import com.daldador.launcher.util.LauncherUtil;

/** Stand-in for the BatMobi ad network's service: it keeps the last request and serves no ads. */
public final class BatMobiAdService {
    public static AdFactory.AdConfig lastRequest;

    private BatMobiAdService() {
    }

    public static boolean isAdEnabled(Context context) {
        return !LauncherUtil.isAdFree(context);
    }

    public static void loadAds(Context context, AdFactory.AdConfig config) {
        lastRequest = config;
    }
}
