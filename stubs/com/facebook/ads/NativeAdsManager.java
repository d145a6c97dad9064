package com.facebook.ads;

import java.util.ArrayDeque;

/** Stand-in for the ad network's native ads manager: it holds the ads given to it, no network. */
public class NativeAdsManager {
    /**
     * Ads come only from add; the stub has no loadAds to fetch them, unlike the library's manager.
     */
    private final ArrayDeque<NativeAd> ads = new ArrayDeque<>();

    public void add(NativeAd ad) {
        ads.add(ad);
    }

    /** How many ads it holds. */
    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    /** Hands out the next ad, or null when it holds none. */
    public NativeAd nextNativeAd() {
        return ads.poll();
    }
}
