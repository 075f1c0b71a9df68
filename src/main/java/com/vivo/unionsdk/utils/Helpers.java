/*
 * Static lookups about the package, process, device and runtime the SDK runs in, plus string
 * conversions. Most methods turn failures into a fallback value such as -1, "", null or a default
 * instead of throwing. toHex is the shared upper-case hex encoder, also used by FileUtils and
 * UrlHelpers. isThirdApp and getSignatureSha256 read the context from ContextHolder and handle its
 * absence themselves.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.ic.SystemUtils;
import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.client2.PluginClassLoader;

import java.security.MessageDigest;
import java.util.List;

public final class Helpers {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Helpers() {
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two digits, high nibble first. The & 0xF drops the sign bits that
            // >> brings in for negative bytes, so (byte) 0xA5 gives "A5" and {0x0F, 0xF0} gives
            // "0FF0".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /** The installed version code of a package, or -1 when it is not installed. */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return -1;
        }
        try {
            // A missing package throws NameNotFoundException, which the catch turns into -1.
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isVivoMobile() {
        return SystemUtils.isVivoPhone();
    }

    /** True when the SDK runs inside a third-party app (not a system app). */
    public static boolean isThirdApp() {
        Context context = ContextHolder.getContext();
        // With no context held yet, the SDK counts as third-party; otherwise the FLAG_SYSTEM bit
        // of the app decides.
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** True when this code was loaded from a downloaded SDK plugin, not from the game's own apk. */
    public static boolean isDynamicEnv() {
        // True only when Helpers itself was loaded by a PluginClassLoader or a subclass of it.
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** The app's version name, "" when unknown. */
    public static String formatPackageVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int stringToInt(String value, int def) {
        try {
            // trim() lets " 42 " parse as 42. A null, "" or "4x" throws, and def comes back
            // instead.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean stringToBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        String v = value.trim();
        // Only "true" and "false" count, in any letter case and with surrounding spaces, so " TRUE
        // " gives true. Values such as "1" or "yes" give def.
        if ("true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v)) {
            return false;
        }
        return def;
    }

    public static String getCurrentProcessNameNew(Context context) {
        // API 28 added Application.getProcessName. Older releases search the running processes for
        // this pid, and return null when the manager or the matching entry is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** SHA-256 (upper-case hex) of the signing certificate of an apk file, null when it has none. */
    @SuppressWarnings("deprecation")
    public static String getSignatureSha256(String apkPath) {
        Context context = ContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        try {
            // getPackageArchiveInfo parses the apk file at the path rather than an installed
            // package. Only the first signer's certificate is hashed, giving 64 hex characters.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info == null ? null : info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return toHex(MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            LOG.e("Helpers", "signature read failed", e);
            return null;
        }
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // CATEGORY_BROWSABLE limits the match to activities that accept links from a browser.
            // When nothing matches, the ActivityNotFoundException is caught and only logged.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    public static void killCurrentProcess() {
        // Kills this process by its own pid; the caller should not count on code after this call
        // running.
        Process.killProcess(Process.myPid());
    }
}
