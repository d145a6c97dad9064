package com.facebook.ads;

/** Stand-in for the ad network's listener of a native ad. */
public interface AdListener {
    /**
     * Only the click callback exists here; the library's listener also has load and error
     * callbacks.
     */
    void onAdClicked(NativeAd ad);
}
