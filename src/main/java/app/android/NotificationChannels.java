/*
 * Static helpers that each make one Android platform call. They build notification channels with
 * fixed ids, names and importance levels, look existing channels up by id, set a channel's
 * description, vibration or lights, and create and enqueue job work items. The describe and enable
 * helpers change the passed channel object in place and return nothing.
 */
package app.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.IBinder;

import java.util.Locale;

public abstract class NotificationChannels {
    public static void describeSosChannel(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Emergency SOS alerts for admin monitors.");
    }

    public static void enableChannelVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static void enableChannelLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static NotificationChannel createLocationChannel() {
        // Low importance shows the notification without sound.
        return new NotificationChannel("nysc_location_channel", "Example Ops location", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        // Returns null when no channel with this id exists, so a caller can tell whether it still
        // has to create one.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        // High importance lets notifications on this channel make sound and appear as heads-up.
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createChannel(String id, int importance, String name) {
        // The argument order differs from the constructor: id, importance, name here map to id,
        // name, importance there.
        return new NotificationChannel(id, name, importance);
    }

    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static IBinder getServiceBinder(JobServiceEngine service) {
        return service.getBinder();
    }

    public static Locale.LanguageRange createLanguageRange(String range) {
        return new Locale.LanguageRange(range);
    }

    public static void noOp() {
    }

    public static void describeLocationChannel(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Shown while field location is being reported.");
    }

    public static void enqueueJobWork(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem jobWorkItem) {
        // enqueue adds the item to the work queue of a pending job with the same id as jobInfo, or
        // schedules that job if none is pending.
        jobScheduler.enqueue(jobInfo, jobWorkItem);
    }

    public static NotificationChannel createSosAlertsChannel() {
        return new NotificationChannel("sos_admin_alerts", "SOS Alerts", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        // Uses the same id as createFallbackChannel, so it returns the channel that method built
        // once that channel is registered, and null before then.
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackChannel(String name) {
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
