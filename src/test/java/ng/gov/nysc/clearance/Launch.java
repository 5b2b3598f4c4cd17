/*
 * A smoke run that prints what happens instead of asserting it. It gives the device an SMS service
 * before setup and sends each channel one method call through DartSide, printing the answer text.
 * It then feeds five volume-down key presses, printing which were consumed, and at the end prints
 * every channel call native code made toward Dart.
 */
package ng.gov.nysc.clearance;

import android.view.KeyEvent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: Robolectric creates NyscApplication and launches MainActivity from the
 * manifest; then the Dart side calls each channel's methods and presses a volume key five times.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        DartSide.setSmsService(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Started " + activity.getApplication().getClass().getSimpleName()
                + " and " + activity.getClass().getSimpleName());
        show(activity, "ng.gov.nysc/location_notification", "setForegroundNotificationText", null);
        show(activity, "ng.gov.nysc/location_notification", "canPost", null);
        show(activity, "ng.gov.nysc/location_security", "enableMockLocationDetection", null);
        show(activity, "ng.gov.nysc/location_security", "hasMockLocationApp", null);
        show(activity, "ng.gov.nysc/location_security", "isEmulator", null);
        show(activity, "ng.gov.nysc/sms", "sendEmergencySms", Map.of("to", "+2348000000000", "msg", "SOS: corps member needs help"));
        // MainActivityTest shows five volume-up presses firing the SOS trigger; here the consumed
        // marks and the final list show whether volume-down presses do the same.
        for (int press = 1; press <= 5; press++) {
            boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            System.out.println("Volume key press " + press + (consumed ? ": consumed" : ""));
        }
        System.out.println("Reached the Dart side: " + DartSide.messenger(activity).sentToDart);
    }

    private static void show(MainActivity activity, String channel, String method, Object arguments) {
        System.out.println(channel + " " + method + " -> " + DartSide.call(activity, channel, method, arguments));
    }
}
