package com.daldador.ad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.facebookad.FacebookAdManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public final class FbAdHelper {
    private FbAdHelper() {
    }

    /** The next ad of the manager, or null when there is none. */
    public static FbAdData getFbAdData(Context context) {
        NativeAdsManager manager = FacebookAdManager.getInstance(context).getNativeAdsManager();
        NativeAd ad = manager.getUniqueNativeAdCount() > 0 ? manager.nextNativeAd() : null;
        if (ad == null) {
            return null;
        }
        FbAdData data = new FbAdData();
        data.title = ad.getAdTitle();
        data.nativeAdRef = new WeakReference<>(ad);
        try (InputStream in = new URL(ad.getAdIcon().getUrl()).openStream()) {
            data.icon = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.w("FbAdHelper", "no icon for " + data.title, e);
        }
        return data;
    }
}
