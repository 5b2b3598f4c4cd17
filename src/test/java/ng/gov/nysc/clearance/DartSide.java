/*
 * Lets JVM tests act as the Dart end of the app's method channels. messenger reaches the
 * BinaryMessenger inside the activity's FlutterEngine, where each channel keeps its handler. call
 * feeds one handler a MethodCall and turns its reply into text such as "success true", "error
 * SMS_FAILED ..." or "notImplemented". setSmsService sets TelephonyManager's static SMS service
 * handle, or clears it.
 */
package ng.gov.nysc.clearance;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the Dart side through the Flutter stand-in's messenger.
 */
public final class DartSide {
    public static BinaryMessenger messenger(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /** Calls a method on a channel and answers what the handler sent back. */
    public static String call(MainActivity activity, String channel, String method, Object arguments) {
        // The anonymous Result may only write to an effectively final variable, so the answer
        // lives in a one-element array. It stays "no answer" if the handler has not replied by the
        // time onMethodCall returns.
        String[] answer = {"no answer"};
        // If no handler was registered under this channel name, the lookup gives null and the call
        // throws NullPointerException.
        messenger(activity).handlers.get(channel).onMethodCall(new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = "success " + result;
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answer[0] = "error " + errorCode + " " + errorMessage;
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "notImplemented";
                    }
                });
        return answer[0];
    }

    /** Gives the device an SMS service, or takes it away. */
    public static void setSmsService(boolean present) {
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", present);
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", present ? new ISms.Default() : null);
    }
}
