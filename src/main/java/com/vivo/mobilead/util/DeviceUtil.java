/*
 * Static helpers for boot time, screen size and orientation, cutout detection, and a view's
 * position and size on screen. Screen size comes either from the system resources, which need no
 * context, or through DensityUtils for a given context.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowInsets;

/**
 * Facts about the device and its screen, and the on-screen geometry of views.
 */
public class DeviceUtil {

    /** The wall-clock time at which the device booted, in milliseconds. */
    public static long getBootTime() {
        // Wall-clock now minus time since boot, deep sleep included: with 1,000,000 ms now and
        // 400,000 ms elapsed, boot was at 600,000. Changing the clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static int getScreenWidth() {
        // System resources describe the default display without any app or activity overrides.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static boolean isLandscape(Context context) {
        return DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Whether the screen has a cutout, as far as the activity's window tells. */
    public static boolean isNotchScreen(Context context) {
        // Only an activity has a window to ask, so any other context reports no cutout.
        if (!(context instanceof Activity)) {
            return false;
        }
        // Root insets are null until the decor view is attached, which also reports no cutout.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static int[] getLocationOnScreen(View view) {
        // Stays {0, 0} when the view is null.
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public static int[] getViewSize(View view) {
        if (view == null) {
            return new int[]{0, 0};
        }
        return new int[]{view.getWidth(), view.getHeight()};
    }
}
