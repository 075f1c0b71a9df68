package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.util.view.ViewUtils;

/** Looks at a clicked native-ad view for the click report: its area on screen, and whether the click may jump. */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    private NativeManager() {
    }

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The area of the view: its bounds on screen ("" when it is not shown). */
    public String getArea(View view) {
        return ViewUtils.getViewBoundsString(view);
    }

    /**
     * 1 when a click on the view may open the ad: the view is shown on a window, visible and not
     * fully transparent; else 0.
     */
    public int handlerJump(View view) {
        if (view == null || !view.isShown() || view.getAlpha() <= 0f || view.getWindowToken() == null) {
            return 0;
        }
        return 1;
    }
}
