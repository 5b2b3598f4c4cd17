// Stand-in for Sentry's frame metrics collector, with just the error report the app calls (the
// served sentry-android-core has no such member).
package io.sentry.android.core.internal.util;

import android.util.Log;

public final class SentryFrameMetricsCollector {
    public static void reportMeasurementError(SentryFrameMetricsCollector collector, Thread thread, Throwable throwable) {
        Log.e("SentryFrameMetricsCollector", "Error during frames measurements.", throwable);
    }
}
