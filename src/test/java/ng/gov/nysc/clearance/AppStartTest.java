/*
 * Robolectric tests of the application's start: the notification channels it registers and its
 * handling of the background service. The second test runs onCreate twice, once with
 * POST_NOTIFICATIONS denied and once with it granted. Before each run it resets the service's
 * preferences and schedules a watchdog alarm, and afterwards it checks whether the start stopped
 * the service, cancelled the alarm and recorded a manual stop.
 */
package ng.gov.nysc.clearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;

import id.flutter.flutter_background_service.BackgroundService;
import id.flutter.flutter_background_service.WatchdogReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric has already run onCreate on this instance before each test, so the channels
     * exist without a call here.
     */
    private final NyscApplication app = (NyscApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startCreatesTheNotificationChannels() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationChannel location = manager.getNotificationChannel("nysc_location_channel");
        assertEquals(NotificationManager.IMPORTANCE_LOW, location.getImportance());
        assertEquals("Shown while field location is being reported.", location.getDescription());
        NotificationChannel sos = manager.getNotificationChannel("sos_admin_alerts");
        assertEquals("SOS Alerts", sos.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, sos.getImportance());
        // The SOS channel must both vibrate and show lights.
        assertTrue(sos.shouldVibrate() && sos.shouldShowLights());
        NotificationChannel urgent = manager.getNotificationChannel("announcement_urgent");
        assertEquals("Urgent Announcements", urgent.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, urgent.getImportance());
        assertTrue(urgent.shouldVibrate());
        NotificationChannel info = manager.getNotificationChannel("announcement_info");
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, info.getImportance());
        assertFalse(info.shouldVibrate());
        assertEquals("Warning Announcements", manager.getNotificationChannel("announcement_warning").getName());
    }

    @Test
    public void startStopsTheBackgroundServiceOnlyWhenNotificationsCannotBePosted() {
        SharedPreferences config = app.getSharedPreferences("id.flutter.background_service", 0);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // PendingIntents match on request code and intent, so this alarm is the one that
        // cancelling the watchdog's PendingIntent removes.
        PendingIntent watchdog = PendingIntent.getBroadcast(app, WatchdogReceiver.QUEUE_REQUEST_ID,
                new Intent(app, WatchdogReceiver.class), PendingIntent.FLAG_IMMUTABLE);

        // Empties the stop records left so far, so the later getNextStoppedService calls see only
        // stops from the onCreate calls below.
        while (shadowOf(app).getNextStoppedService() != null) {
            // Forgets the stop of the app's own start.
        }
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // commit writes synchronously, so onCreate reads empty preferences.
        config.edit().clear().commit();
        // The alarm time is 60 seconds past the epoch; only the alarm's presence in the schedule
        // is checked.
        alarms.set(AlarmManager.RTC, 60_000L, watchdog);
        app.onCreate();
        // When the permission is denied, the start is expected to record a manual stop, cancel the
        // watchdog alarm and stop BackgroundService.
        assertTrue(config.getBoolean("is_manually_stopped", false));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        config.edit().clear().commit();
        alarms.set(AlarmManager.RTC, 60_000L, watchdog);
        app.onCreate();
        // When the permission is granted, the preferences stay untouched, the alarm stays
        // scheduled and no service is stopped.
        assertFalse(config.contains("is_manually_stopped"));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
