/*
 * Static wrappers that each make one call to a newer Android API with fixed or passed-in
 * arguments. They cover package query flags, ImageReader builder settings, typed intent extras,
 * sync fences, surface and view setup, and back-navigation callbacks. The builder helpers change
 * the passed builder in place, so the caller builds the reader or surface after applying them.
 */
package app.android;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.dexterous.flutterlocalnotifications.ForegroundServiceStartParameter;

import java.io.Serializable;

public abstract class PlatformCompat {
    public static PackageManager.PackageInfoFlags getPermissionPackageInfoFlags() {
        // Used by the mock-location scan on Android 13 and later, and asks for each package's
        // requested permissions.
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
    }

    public static void configureImageFormat(ImageReader.Builder builder) {
        // PRIVATE leaves the buffer layout to the device, so images can be sampled by the GPU but
        // not read on the CPU.
        builder.setImageFormat(ImageFormat.PRIVATE);
    }

    public static void configureUsage(ImageReader.Builder builder) {
        builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static PackageManager.ApplicationInfoFlags applicationMetadataFlags() {
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }

    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static PackageManager.ResolveInfoFlags defaultResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static ImageReader.Builder createImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static OnBackInvokedCallback asBackCallback(Object callback) {
        // An unchecked cast that throws ClassCastException if callback is not an
        // OnBackInvokedCallback.
        return (OnBackInvokedCallback) callback;
    }

    public static Serializable getForegroundServiceParameter(Intent intent) {
        // This typed lookup returns null when the extra is absent or is not a
        // ForegroundServiceStartParameter.
        return intent.getSerializableExtra("com.dexterous.flutterlocalnotifications.ForegroundServiceStartParameter", ForegroundServiceStartParameter.class);
    }

    public static Object getNotificationExtra(Intent intent) {
        return intent.getParcelableExtra("notification", Notification.class);
    }

    public static void noOp() {
    }

    public static void requirePackageInfo(PackageManager packageManager, String packageName, PackageManager.PackageInfoFlags packageInfoFlags) throws PackageManager.NameNotFoundException {
        // The returned PackageInfo is discarded; the call matters only for the
        // NameNotFoundException it throws when the package is not installed.
        packageManager.getPackageInfo(packageName, packageInfoFlags);
    }

    public static void awaitFence(SyncFence syncFence) {
        // Blocks the calling thread until the fence signals, with no timeout.
        syncFence.awaitForever();
    }

    public static void configureMaxImages(ImageReader.Builder builder) {
        // At most 7 images can be acquired from the reader at once.
        builder.setMaxImages(7);
    }

    public static void showSurface(SurfaceControl.Builder builder) {
        builder.setHidden(false);
    }

    public static void disableAutoHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback callback) {
        // PRIORITY_OVERLAY puts this callback ahead of default-priority callbacks, so it gets back
        // events first.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
