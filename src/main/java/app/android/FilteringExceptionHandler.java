/*
 * Routes uncaught exceptions by mode. Mode 0 drops a throwable when its message contains
 * "FlutterJNI is not attached to native" and a stack frame's class name contains FlutterJNI or
 * ImageReaderSurfaceProducer; it passes every other throwable to a previous handler. Any other
 * mode hands the thread and throwable to SentryFrameMetricsCollector.reportMeasurementError. The
 * delegate is cast without a check, so its type must match the mode.
 */
package app.android;

import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;

import kotlin.text.StringsKt;

public final class FilteringExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final int mode;
    public final Object delegate;

    public FilteringExceptionHandler(int mode, Object delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        switch (this.mode) {
            case 0: {
                Thread.UncaughtExceptionHandler previousHandler = (Thread.UncaughtExceptionHandler) this.delegate;
                // Swallow crashes from a detached FlutterJNI; pass everything else on.
                String message = throwable.getMessage();
                // Matching is case-sensitive. A null message skips the stack scan and goes
                // straight to the previous handler.
                if (message != null && StringsKt.contains(message, "FlutterJNI is not attached to native", false)) {
                    StackTraceElement[] stackTrace = throwable.getStackTrace();
                    for (StackTraceElement element : stackTrace) {
                        String className = element.getClassName();
                        if (StringsKt.contains(className, "FlutterJNI", false)
                                || StringsKt.contains(className, "ImageReaderSurfaceProducer", false)) {
                            return;
                        }
                    }
                }
                // With a null previous handler the throwable is not reported anywhere.
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
                break;
            }
            default:
                SentryFrameMetricsCollector.reportMeasurementError((SentryFrameMetricsCollector) this.delegate, thread, throwable);
                break;
        }
    }
}
