package com.solvenor.logomaker.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's analytics events. An event without a name is named after the screen or
 * service that logs it.
 */
public final class LogEventUtil {

    private LogEventUtil() {
    }

    public static void logBundle(Context context, Bundle bundle) {
        logBundle(context, context.getClass().getSimpleName(), bundle);
    }

    public static void logBundle(Context context, String event, Bundle bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    public static void logEvent(Context context, String event) {
        logBundle(context, event, null);
    }
}
