/*
 * Answers Flutter method-channel calls for an activity, and the mode fixed at construction picks
 * which methods are served. Mode 0 reports whether notifications may be posted. Mode 1 answers
 * hasMockLocationApp and isEmulator with boolean checks of installed apps, a secure setting, build
 * properties and device files. Any other mode sends an SMS through SmsManager. Every path ends in
 * one call to success, error or notImplemented, and an unknown method name gets notImplemented.
 */
package app.android;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SmsManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import ng.gov.nysc.clearance.MainActivity;

public final class PlatformCallHandler implements MethodChannel.MethodCallHandler {
    /**
     * 0 and 1 select their own method sets; every other value selects the SMS branch.
     */
    public final int mode;
    public final MainActivity activity;

    public PlatformCallHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Stays null unless the appops service is an AppOpsManager, and the installed-app scan
        // runs only when it is set.
        AppOpsManager appOpsManager = null;
        switch (this.mode) {
            case 0: {
                if (!"canPost".equals(call.method)) {
                    result.notImplemented();
                    return;
                }
                Application application = this.activity.getApplication();
                Boolean canPost = NotificationPermission.canPost(application);
                result.success(canPost);
                return;
            }
            case 1: {
                Context context = this.activity;
                String method = call.method;
                if ("hasMockLocationApp".equals(method)) {
                    boolean mockLocation = false;
                    // Breaking out of detected skips to the assignment that sets mockLocation to
                    // true. Breaking out of checks skips that assignment, so the result stays
                    // false.
                    checks: {
                        detected: {
                            // An installed app that is allowed to provide mock locations.
                            try {
                                // Any exception in the app scan is swallowed, so the legacy
                                // setting is still checked afterwards.
                                Object systemService = context.getSystemService("appops");
                                if (systemService instanceof AppOpsManager) {
                                    appOpsManager = (AppOpsManager) systemService;
                                }
                                if (appOpsManager != null) {
                                    PackageManager packageManager = context.getPackageManager();
                                    List<PackageInfo> installedPackages;
                                    // From Android 13 getInstalledPackages takes a
                                    // PackageInfoFlags object, and older versions take the int
                                    // flag. Both ask for each package's requested permissions.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        installedPackages = packageManager.getInstalledPackages(PlatformCompat.getPermissionPackageInfoFlags());
                                    } else {
                                        installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
                                    }
                                    for (PackageInfo info : installedPackages) {
                                        String[] requestedPermissions = info.requestedPermissions;
                                        // requestedPermissions is null for an app that requests
                                        // none. Such apps, and apps that do not request the
                                        // mock-location permission, are skipped.
                                        if (requestedPermissions == null || !ArraysKt.contains(requestedPermissions, "android.permission.ACCESS_MOCK_LOCATION")) {
                                            continue;
                                        }
                                        ApplicationInfo applicationInfo = info.applicationInfo;
                                        // An app counts only when its mock_location app op is
                                        // MODE_ALLOWED for its uid. checkOpNoThrow returns a mode
                                        // rather than throwing when the uid and package do not
                                        // match.
                                        if (applicationInfo != null
                                                && appOpsManager.checkOpNoThrow("android:mock_location", applicationInfo.uid, info.packageName) == AppOpsManager.MODE_ALLOWED) {
                                            break detected;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Legacy mock location setting.
                            try {
                                // This check is reached only when no allowed app was found. A
                                // null, empty or "0" value, or an exception, leaves the result
                                // false; any other value, for example "1", falls through to true.
                                String setting = Settings.Secure.getString(context.getContentResolver(), "mock_location");
                                if (setting == null || setting.length() == 0) {
                                    break checks;
                                }
                                if (setting.equals("0")) {
                                    break checks;
                                }
                            } catch (Exception e) {
                                break checks;
                            }
                        }
                        mockLocation = true;
                    }
                    result.success(mockLocation);
                } else if ("isEmulator".equals(method)) {
                    String fingerprint = Build.FINGERPRINT;
                    String model = Build.MODEL;
                    String manufacturer = Build.MANUFACTURER;
                    String brand = Build.BRAND;
                    String device = Build.DEVICE;
                    String product = Build.PRODUCT;
                    // The checks below mix case-sensitive (false) and case-insensitive (true)
                    // matching. For example, a product of "sdk_gphone64" matches the plain "sdk"
                    // substring. Brand and device count only when both start with "generic".
                    String hardware = Build.HARDWARE;
                    // Known emulator build properties, then known emulator files.
                    boolean emulator = StringsKt.startsWith(fingerprint, "generic", false) || StringsKt.startsWith(fingerprint, "unknown", false)
                            || StringsKt.contains(model, "google_sdk", true) || StringsKt.contains(model, "Emulator", true)
                            || StringsKt.contains(model, "Android SDK built for x86", true)
                            || StringsKt.contains(model, "droid4x", true) || StringsKt.contains(hardware, "goldfish", false)
                            || StringsKt.contains(hardware, "vbox86", false) || StringsKt.contains(hardware, "ranchu", false)
                            || StringsKt.contains(product, "sdk", false)
                            || StringsKt.contains(product, "google_sdk", true) || StringsKt.contains(product, "sdk_x86", true)
                            || StringsKt.contains(product, "vbox86p", true) || StringsKt.contains(product, "nox", true)
                            || StringsKt.contains(product, "bluestacks", true)
                            || StringsKt.contains(manufacturer, "Genymotion", true) || StringsKt.contains(manufacturer, "nox", true)
                            || StringsKt.contains(manufacturer, "BlueStacks", true)
                            || (StringsKt.startsWith(brand, "generic", false) && StringsKt.startsWith(device, "generic", false));
                    // Files are probed only when no build property matched. The first path that
                    // exists sets the result and ends the loop.
                    if (!emulator) {
                        String[] paths = {"/dev/socket/qemud", "/dev/qemu_pipe",
                                "/system/bin/nox-prop", "/system/lib/libc_vbox.so",
                                "/system/bin/droid4x-prop", "/ueventd.nox.rc"};
                        for (String path : paths) {
                            if (new File(path).exists()) {
                                emulator = true;
                                break;
                            }
                        }
                    }
                    result.success(emulator);
                } else {
                    result.notImplemented();
                }
                return;
            }
            default:
                Context context = this.activity;
                if (!"sendEmergencySms".equals(call.method)) {
                    result.notImplemented();
                    return;
                }
                // A missing "to" or "msg" argument becomes an empty string, and any exception
                // SmsManager throws for such input is reported as SMS_FAILED.
                String recipient = call.argument("to");
                if (recipient == null) {
                    recipient = "";
                }
                String text = call.argument("msg");
                if (text == null) {
                    text = "";
                }
                try {
                    // From Android 12 the manager comes from the application context's system
                    // services; earlier versions use getDefault.
                    SmsManager smsManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? context.getApplicationContext().getSystemService(SmsManager.class) : SmsManager.getDefault();
                    // divideMessage splits text longer than one SMS into parts. With no sent or
                    // delivery intents, success only means the send request was handed to the
                    // platform, not that the message was delivered.
                    smsManager.sendMultipartTextMessage(recipient, null, smsManager.divideMessage(text), null, null);
                    result.success(Boolean.TRUE);
                    return;
                } catch (Exception e) {
                    String message = e.getMessage();
                    // The exception message is passed on as is and may be null.
                    result.error("SMS_FAILED", message, null);
                    return;
                }
        }
    }
}
