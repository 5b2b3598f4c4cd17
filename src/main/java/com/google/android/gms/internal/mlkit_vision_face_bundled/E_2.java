package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the app can post notifications: they are enabled for it and, from API 33, the
 * POST_NOTIFICATIONS permission is granted.
 */
public final class E_2 {
    public static boolean a(Context context) {
        if (!context.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }
}
