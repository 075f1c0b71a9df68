/*
 * One shared instance builds a new ScreenSize from the display metrics on every call, with no
 * caching, so the result follows the display's current state.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.ad.model.ScreenSize;

/**
 * The full size of the device's screen in pixels, system bars included.
 */
public class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    public ScreenSize getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a window service, the size falls back to the resource metrics, which may leave
        // out the system bars and so come out smaller.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }
}
