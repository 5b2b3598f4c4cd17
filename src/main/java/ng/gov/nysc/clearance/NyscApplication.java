/*
 * Sets up the app process. On Android O and later it registers notification channels for
 * background location, SOS alerts and three announcement priorities. If
 * NotificationPermission.canPost returns false, it then marks the background service as manually
 * stopped in its Config, removes the watchdog and stops the service. All of this runs before
 * super.onCreate. The channel objects are built and described by NotificationChannels helpers and
 * registered with the system NotificationManager.
 */
package ng.gov.nysc.clearance;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import app.android.NotificationPermission;

import id.flutter.flutter_background_service.BackgroundService;
import id.flutter.flutter_background_service.Config;
import id.flutter.flutter_background_service.WatchdogReceiver;

import java.util.List;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;

public final class NyscApplication extends Application {

    public static final int DEFAULT_FLAGS = 0;


    @Override
    public void onCreate() {
        registerLocationChannel();
        registerSosAlertsChannel();
        registerAnnouncementChannels();

        // This check runs on every process start, so each launch stops the service again for as
        // long as canPost stays false.
        if (!NotificationPermission.canPost(this)) {
            new Config(this).setManuallyStopped(true);
            WatchdogReceiver.remove(this);
            stopService(new Intent(this, BackgroundService.class));
        }
        super.onCreate();
    }

    // ── Background location channel ───────────────────────────────────────────

    private void registerLocationChannel() {
        // Notification channels exist only from API 26, so on older releases each register method
        // returns without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        app.android.NotificationChannels.noOp();
        NotificationChannel channel = app.android.NotificationChannels.createLocationChannel();
        app.android.NotificationChannels.describeLocationChannel(channel);
        // Registering an id that already exists leaves that channel's importance and user settings
        // unchanged, so repeating this on every launch keeps them.
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    // ── SOS alerts channel ────────────────────────────────────────────────────

    private void registerSosAlertsChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        app.android.NotificationChannels.noOp();
        NotificationChannel channel = app.android.NotificationChannels.createSosAlertsChannel();
        app.android.NotificationChannels.describeSosChannel(channel);
        // Unlike the location channel, the SOS channel also gets vibration and lights before it is
        // registered.
        app.android.NotificationChannels.enableChannelVibration(channel);
        app.android.NotificationChannels.enableChannelLights(channel);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    // ── Announcement channels — one per priority ──────────────────────────────

    private void registerAnnouncementChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationManager nm = getSystemService(NotificationManager.class);

        // Each entry: channel id, channel name, importance
        List<Triple<String, String, Integer>> channels = CollectionsKt.listOf(
                new Triple<>(
                        "announcement_urgent",
                        "Urgent Announcements",
                        NotificationManager.IMPORTANCE_HIGH
                ),
                new Triple<>(
                        "announcement_warning",
                        "Warning Announcements",
                        NotificationManager.IMPORTANCE_DEFAULT
                ),
                new Triple<>(
                        "announcement_info",
                        "Info Announcements",
                        NotificationManager.IMPORTANCE_DEFAULT
                )
        );

        for (Triple<String, String, Integer> spec : channels) {
            app.android.NotificationChannels.noOp();
            // createChannel takes id, importance, then name, so the triple's third element is
            // passed before its second.
            NotificationChannel ch = app.android.NotificationChannels.createChannel(
                    spec.getFirst(),
                    spec.getThird(),
                    spec.getSecond()
            );
            // Only high importance turns vibration on, which here means announcement_urgent.
            // Warning and info are left with vibration off.
            ch.enableVibration(spec.getThird() == NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(ch);
        }
    }
}
