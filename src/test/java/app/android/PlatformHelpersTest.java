/*
 * Robolectric tests for small platform helpers: logging by a frame metrics exception handler,
 * building notification channels and looking up the fallback channel, and package and intent
 * compatibility calls. Each test drives a helper directly and checks the log entry, channel or
 * return value it produces.
 */
package app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dexterous.flutterlocalnotifications.ForegroundServiceStartParameter;

import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {
    @Test
    public void otherModesReportTheThrowableThroughTheFrameMetricsCollector() {
        IllegalStateException crash = new IllegalStateException("frame");
        // Mode 1 is expected to log the throwable through the collector's error path; a rethrow
        // here would fail the test.
        new FilteringExceptionHandler(1, new SentryFrameMetricsCollector()).uncaughtException(Thread.currentThread(), crash);
        // Only the newest log entry is read, so anything logged earlier in the run does not affect
        // the assertions.
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(Log.ERROR, item.type);
        assertEquals("Error during frames measurements.", item.msg);
        assertSame(crash, item.throwable);
    }

    @Test
    public void notificationChannelHelpersRunOnSdk35() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        NotificationChannel channel = NotificationChannels.createChannel("id", NotificationManager.IMPORTANCE_LOW, "Name");
        assertEquals("Name", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        // No fallback channel exists until one is created, so the first lookup gives null.
        assertNull(NotificationChannels.getFallbackChannel(manager));
        manager.createNotificationChannel(NotificationChannels.createFallbackChannel("Fallback"));
        // Once registered, the channel from createFallbackChannel is expected to carry default
        // importance.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, NotificationChannels.getFallbackChannel(manager).getImportance());
        // createLanguageRange is expected to reject this string with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> NotificationChannels.createLanguageRange("en_US;"));
    }

    @Test
    public void platformCompatHelpersRunOnSdk35() {
        assertEquals(PackageManager.GET_PERMISSIONS, PlatformCompat.getPermissionPackageInfoFlags().getValue());
        Intent intent = new Intent();
        // An intent without the extra gives null; after putExtra under the full class name key,
        // the same call gives a ForegroundServiceStartParameter.
        assertNull(PlatformCompat.getForegroundServiceParameter(intent));
        intent.putExtra("com.dexterous.flutterlocalnotifications.ForegroundServiceStartParameter", new ForegroundServiceStartParameter());
        assertTrue(PlatformCompat.getForegroundServiceParameter(intent) instanceof ForegroundServiceStartParameter);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // This package is not installed in the Robolectric package manager, so requirePackageInfo
        // must throw NameNotFoundException.
        assertThrows(PackageManager.NameNotFoundException.class, () -> PlatformCompat.requirePackageInfo(
                packageManager, "org.example.missing", PlatformCompat.defaultPackageInfoFlags()));
    }
}
