/*
 * Ad listener for the dialog's first native ad. On a click it records an analytics event, using
 * the application context, and then finishes the activity it was built with.
 */
package com.daldador.slidingmenu;

import android.app.Activity;

import com.analytics.agent.StatsLogger;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/** Listens to the dialog's first ad: a click is logged and closes the dialog. */
/*package */ final class AdImpressionListener implements AdListener {
    /**
     * The dialog activity. It supplies the context for logging and is the one finished on a click.
     */
    private final Activity activity;

    /*package*/AdImpressionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        StatsLogger.logEvent(activity.getApplicationContext(), "fbad_booster_action_para", "click");
        activity.finish();
    }
}
