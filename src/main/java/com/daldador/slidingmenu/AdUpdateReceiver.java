/*
 * Broadcast receiver bound to one ClearAdDialogActivity. Every broadcast it gets, whatever its
 * intent, makes that activity reload its ad through the static updateFacebookAd.
 */
package com.daldador.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*package */ final class AdUpdateReceiver extends BroadcastReceiver {
    private final ClearAdDialogActivity activity;

    /*package*/AdUpdateReceiver(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ClearAdDialogActivity.updateFacebookAd(activity);
    }
}
