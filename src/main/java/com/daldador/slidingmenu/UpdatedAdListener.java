/*
 * Ad listener for an ad that replaced the first one. On a click it records an analytics event
 * through EventTracker, using the application context, and then finishes its activity.
 */
package com.daldador.slidingmenu;

import android.app.Activity;

import com.daldador.analytics.EventTracker;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/** Listens to an ad that replaced the first one: a click is logged and closes the dialog. */
/*package */ final class UpdatedAdListener implements AdListener {
    /**
     * The dialog activity. It supplies the context for logging and is the one finished on a click.
     */
    private final Activity activity;

    /*package*/UpdatedAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        EventTracker.logEvent(activity.getApplicationContext(), "fbad_booster_action_para", "click");
        activity.finish();
    }
}
