package com.daldador.ad;

import android.content.Context;

/** Stand-in for the BatMobi ad network's request factory. */
public final class AdFactory {
    /** A request for ads for this app. */
    public static final class AdConfig {
        public final String packageName;

        AdConfig(String packageName) {
            this.packageName = packageName;
        }
    }

    private AdFactory() {
    }

    public static AdConfig createAdConfig(Context context) {
        return new AdConfig(context.getPackageName());
    }
}
