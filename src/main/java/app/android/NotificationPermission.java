/*
 * Answers whether posting a notification would succeed. It first asks NotificationManager whether
 * notifications are enabled for the app, and returns false on any API level if they are not. Below
 * API 33 that is enough; from API 33 the runtime permission must also be granted.
 */
package app.android;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the app can post notifications: they are enabled for it and, from API 33, the
 * POST_NOTIFICATIONS permission is granted.
 */
public final class NotificationPermission {
    public static boolean canPost(Context context) {
        if (!context.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }
}
