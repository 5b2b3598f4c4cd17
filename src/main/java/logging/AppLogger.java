/*
 * Sends a tagged debug message to Android's log through Log.d.
 */
package logging;

import android.util.Log;

public abstract class AppLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
