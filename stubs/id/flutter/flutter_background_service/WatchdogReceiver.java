// Stand-in for the flutter_background_service plugin's watchdog: the alarm that would restart the
// service, and remove(), which cancels it.
package id.flutter.flutter_background_service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WatchdogReceiver extends BroadcastReceiver {
    public static final int QUEUE_REQUEST_ID = 111;

    public static void remove(Context context) {
        Intent intent = new Intent(context, WatchdogReceiver.class);
        PendingIntent alarm = PendingIntent.getBroadcast(context, QUEUE_REQUEST_ID, intent, PendingIntent.FLAG_IMMUTABLE);
        context.getSystemService(AlarmManager.class).cancel(alarm);
    }

    /**
     * Empty here; the plugin's receiver restarts the service unless it was manually stopped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
