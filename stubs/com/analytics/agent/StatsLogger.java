package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics agent: it writes each event to the log. */
public final class StatsLogger {
    private static final String TAG = "StatsLogger";

    private StatsLogger() {
    }

    public static void logEvent(Context ctx, String event, String value) {
        Log.i(TAG, event + "=" + value);
    }

    public static void countEvent(Context ctx, String event) {
        Log.i(TAG, event);
    }

    public static void reportError(Context ctx, Throwable error) {
        Log.e(TAG, "error", error);
    }
}
