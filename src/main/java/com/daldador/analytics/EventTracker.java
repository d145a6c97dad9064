package com.daldador.analytics;

import android.content.Context;

import com.analytics.agent.StatsLogger;

public final class EventTracker {
    private EventTracker() {
    }

    public static void logEvent(Context context, String event, String value) {
        StatsLogger.logEvent(context, event, value);
    }
}
