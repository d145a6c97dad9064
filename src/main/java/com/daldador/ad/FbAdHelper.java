package com.daldador.ad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.ads.ab;
import com.facebook.ads.q;
import com.lib.facebookad.FacebookAdManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public final class FbAdHelper {
    private FbAdHelper() {
    }

    /** The next ad of the manager, or null when there is none. */
    public static FbAdData getFbAdData(Context context) {
        ab manager = FacebookAdManager.getInstance(context).getNativeAdsManager();
        q ad = manager.a() > 0 ? manager.b() : null;
        if (ad == null) {
            return null;
        }
        FbAdData data = new FbAdData();
        data.title = ad.f();
        data.nativeAdRef = new WeakReference<>(ad);
        try (InputStream in = new URL(ad.c().a()).openStream()) {
            data.icon = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.w("FbAdHelper", "no icon for " + data.title, e);
        }
        return data;
    }
}
