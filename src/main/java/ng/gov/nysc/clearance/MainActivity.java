/*
 * Hosts the Flutter UI and adds three native behaviours. The first onCreate in the process
 * installs an uncaught-exception filter. A volume-key press counter sends an SOS trigger to Dart.
 * Method-channel handlers serve location notification, location security and SMS. The press count
 * and window start live in instance fields, so a recreated activity starts counting from zero.
 * Channel calls not answered inline go to PlatformCallHandler with a per-channel mode number.
 */
package ng.gov.nysc.clearance;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public final class MainActivity extends FlutterFragmentActivity {

    /**
     * Static and volatile so that only the first onCreate in the process installs the handler,
     * even when the activity is recreated.
     */
    public static volatile boolean crashHandlerInstalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (crashHandlerInstalled) return;
        crashHandlerInstalled = true;

        Thread.UncaughtExceptionHandler original = new app.android.FilteringExceptionHandler(0,
                Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // A matching exception off the main thread is swallowed; the earlier handler never sees
            // it. On the main thread the looper has already stopped, so it goes on like any other.
            if (thread != Looper.getMainLooper().getThread() && isKnownInputLifecycleCrash(throwable)) return;
            if (original != null) original.uncaughtException(thread, throwable);
        });
    }

    /**
     * Walks the cause chain from the outermost throwable and returns true as soon as one message
     * contains both phrases. Throwables without a message are skipped, and reaching the end of the
     * chain gives false.
     */
    private static boolean isKnownInputLifecycleCrash(Throwable throwable) {
        Throwable cause = throwable;
        while (cause != null) {
            String message = cause.getMessage();
            if (message != null && message.contains("inputConnectionClient")
                    && message.contains("already has an associated client")) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private static final String SOS_CHANNEL = "ng.gov.nysc/sos_volume";
    private static final String SMS_CHANNEL = "ng.gov.nysc/sms";

    // Five presses within this window trigger SOS
    private static final int PRESS_THRESHOLD = 5;
    /**
     * The window is measured from the first press of a run, not the latest, so all five presses
     * must land within 3000 ms of that first one.
     */
    private static final long PRESS_WINDOW_MS = 3000L;

    private int _pressCount = 0;
    private long _lastPressMs = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ||
                        event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)) {

            long now = System.currentTimeMillis();
            // Presses at t, t+1000, t+2000, t+2500 and t+2900 reach the threshold on the fifth. A
            // press at t+3500 would instead reset the count and leave it at 1. The comparison is
            // strict, so a press exactly 3000 ms after the start still counts toward the run.
            if (now - _lastPressMs > PRESS_WINDOW_MS) {
                _pressCount = 0; // Reset if window elapsed
                _lastPressMs = now;
            }
            _pressCount++;

            if (_pressCount >= PRESS_THRESHOLD) {
                _pressCount = 0;
                // A zero start makes the next press exceed the window, so it opens a fresh run.
                _lastPressMs = 0;
                FlutterEngine engine = getFlutterEngine();
                if (engine != null && engine.getDartExecutor() != null
                        && engine.getDartExecutor().getBinaryMessenger() != null) {
                    // A new channel object is built for each trigger. The call passes no arguments
                    // and ignores any reply.
                    new MethodChannel(
                            engine.getDartExecutor().getBinaryMessenger(),
                            SOS_CHANNEL)
                            .invokeMethod("volumeSosTrigger", null);
                }
                // The press that triggers is consumed even when no engine is attached, so it never
                // reaches the normal volume handling. Earlier presses fall through to super.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();

        super.configureFlutterEngine(flutterEngine);

        // Each of these two handlers answers one method itself with a null success. It hands every
        // other call to a new PlatformCallHandler built with this activity and the channel's mode:
        // 0 here, 1 for location security and 2 for SMS.
        new MethodChannel(messenger, "ng.gov.nysc/location_notification")
                .setMethodCallHandler((call, result) -> {
                    if ("setForegroundNotificationText".equals(call.method)) {
                        result.success(null);
                    } else {
                        new app.android.PlatformCallHandler(this, 0).onMethodCall(call, result);
                    }
                });

        new MethodChannel(messenger, "ng.gov.nysc/location_security")
                .setMethodCallHandler((call, result) -> {
                    if ("enableMockLocationDetection".equals(call.method)) {
                        result.success(null);
                    } else {
                        new app.android.PlatformCallHandler(this, 1).onMethodCall(call, result);
                    }
                });

        // ── SMS channel ───────────────────────────────────────────────────────
        new MethodChannel(messenger, SMS_CHANNEL)
                .setMethodCallHandler(new app.android.PlatformCallHandler(this, 2));
    }
}
