/*
 * Robolectric tests for MainActivity's native side, each driving the activity the way Dart would.
 * During setup the activity registers channel handlers on the stub messenger. DartSide.call runs
 * those handlers and reports their answer as text, and sentToDart shows what native code sent
 * back. The crash test also resets the static crashHandlerInstalled flag and restores the default
 * uncaught-exception handler, since both outlive a single test.
 */
package ng.gov.nysc.clearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String NOTIFICATION = "ng.gov.nysc/location_notification";
    private static final String SECURITY = "ng.gov.nysc/location_security";
    private static final String SMS = "ng.gov.nysc/sms";

    /**
     * JUnit builds a new test instance for each test method, so every test starts with a fresh
     * activity and an empty sentToDart list.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void crashFiltersSwallowKnownCrashesAndPassOthersOnOncePerProcess() {
        // The default handler is process-wide, so it is saved here and restored in finally; the
        // lambda set next records whatever the installed filter passes on.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reached = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> reached.add(throwable));
        // Clearing the static flag makes the next setup install its filter even if an earlier test
        // already did.
        MainActivity.crashHandlerInstalled = false;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The filter keeps the lambda above as the handler it passes crashes on to, as the
            // reached list checked below shows.
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            RuntimeException input = new RuntimeException("wrapped",
                    new IllegalStateException("inputConnectionClient already has an associated client"));
            // The inputConnectionClient IllegalStateException, carried as the cause, is swallowed
            // when it happens on a thread other than the main looper's.
            installed.uncaughtException(new Thread(), input);
            RuntimeException detached = new RuntimeException("FlutterJNI is not attached to native");
            detached.setStackTrace(new StackTraceElement[]{
                    new StackTraceElement("io.flutter.embedding.engine.FlutterJNI", "run", null, 1)});
            // The detached-engine message with a FlutterJNI frame in its stack is swallowed. The
            // same message from an app.Other frame is passed on, so the frame's class counts, not
            // the message alone.
            installed.uncaughtException(thread, detached);
            RuntimeException detachedElsewhere = new RuntimeException("FlutterJNI is not attached to native");
            detachedElsewhere.setStackTrace(new StackTraceElement[]{
                    new StackTraceElement("app.Other", "run", null, 1)});
            installed.uncaughtException(thread, detachedElsewhere);
            RuntimeException other = new RuntimeException("other");
            installed.uncaughtException(thread, other);
            // The same input crash on the main looper's thread is passed on, so that filter
            // depends on the thread as well as the exception.
            installed.uncaughtException(Looper.getMainLooper().getThread(), input);
            // Only the three passed-on crashes reach the earlier handler, in the order they were
            // raised.
            assertEquals(List.of(detachedElsewhere, other, input), reached);

            // With the flag now set, a second setup leaves the installed filter as the default
            // handler.
            Robolectric.buildActivity(MainActivity.class).setup();
            assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void fiveVolumePressesSendTheSosTrigger() {
        KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Four presses send nothing. The fifth is consumed and sends exactly one trigger, so
        // reaching a count of five is what fires it.
        for (int i = 0; i < 4; i++) {
            activity.dispatchKeyEvent(press);
        }
        assertTrue(DartSide.messenger(activity).sentToDart.isEmpty());
        assertTrue(activity.dispatchKeyEvent(press));
        assertEquals(List.of("ng.gov.nysc/sos_volume volumeSosTrigger"), DartSide.messenger(activity).sentToDart);
    }

    @Test
    public void locationNotificationChannelAnswersCanPost() {
        // A call with null arguments is accepted and answered with success null.
        assertEquals("success null", DartSide.call(activity, NOTIFICATION, "setForegroundNotificationText", null));
        // canPost follows the POST_NOTIFICATIONS grant on each call, so granting and then denying
        // flips its answer from true to false.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("success true", DartSide.call(activity, NOTIFICATION, "canPost", null));
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("success false", DartSide.call(activity, NOTIFICATION, "canPost", null));
        // A method the channel does not know is answered notImplemented, not an error.
        assertEquals("notImplemented", DartSide.call(activity, NOTIFICATION, "hide", null));
    }

    @Test
    public void locationSecurityChannelDetectsMockLocationAndEmulators() {
        assertEquals("success null", DartSide.call(activity, SECURITY, "enableMockLocationDetection", null));
        assertEquals("success false", DartSide.call(activity, SECURITY, "hasMockLocationApp", null));
        // Setting the secure mock_location value to "1" is enough to turn hasMockLocationApp true.
        Settings.Secure.putString(activity.getContentResolver(), "mock_location", "1");
        assertEquals("success true", DartSide.call(activity, SECURITY, "hasMockLocationApp", null));
        assertEquals("success false", DartSide.call(activity, SECURITY, "isEmulator", null));
        // With Robolectric's default fingerprint, isEmulator answers false; the emulator-style
        // fingerprint set here makes it answer true.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15");
        assertEquals("success true", DartSide.call(activity, SECURITY, "isEmulator", null));
        assertEquals("notImplemented", DartSide.call(activity, SECURITY, "isRooted", null));
    }

    @Test
    public void smsChannelSendsTheTextOrAnswersSmsFailed() {
        Map<String, Object> sos = Map.of("to", "+2348000000000", "msg", "SOS");
        // With no SMS service, the channel answers an error whose code is SMS_FAILED; the message
        // after the code is not checked.
        DartSide.setSmsService(false);
        assertTrue(DartSide.call(activity, SMS, "sendEmergencySms", sos).startsWith("error SMS_FAILED"));

        DartSide.setSmsService(true);
        assertEquals("success true", DartSide.call(activity, SMS, "sendEmergencySms", sos));
        // The send shows up in the shadow's multipart record, so the text goes out as a multipart
        // message, here with the single part "SOS".
        var sent = shadowOf(activity.getSystemService(SmsManager.class)).getLastSentMultipartTextMessageParams();
        assertEquals("+2348000000000", sent.getDestinationAddress());
        assertEquals(List.of("SOS"), sent.getParts());
        // Only sendEmergencySms is handled on this channel; sendSms gets notImplemented.
        assertEquals("notImplemented", DartSide.call(activity, SMS, "sendSms", sos));
    }
}
