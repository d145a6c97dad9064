/*
 * Shows only a progress bar and waits for the dismiss broadcast; on receiving it, clears both of
 * ScreenShotService's flags and finishes. The receiver is registered in onCreate and unregistered
 * in onDestroy, so it listens for the activity's whole life.
 */
package com.daldador.loscreenshot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.daldador.loscreenshot.service.ScreenShotService;

/** Shows a progress bar while the screenshot is taken. */
public class HidenActivity extends Activity {
    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both flags are reset here, so after dismissal no screenshot counts as pending or
            // running.
            ScreenShotService.screenShotPending = false;
            ScreenShotService.screenShotRunning = false;
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        registerReceiver(dismissReceiver, new IntentFilter("com.daldador.util.ACTION_PROGRESSBAR_DISMISS"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }
}
