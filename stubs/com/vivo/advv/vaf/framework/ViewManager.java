package com.vivo.advv.vaf.framework;

import android.content.Context;

/**
 * Stand-in for the template engine's (VirtualView) view manager; here only its unit converter:
 * templates are laid out on a 750-unit wide screen ("rp"), scaled to the real screen width.
 */
public class ViewManager {
    static final int DESIGN_WIDTH = 750;
    private final Context context;

    ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        if (context == null) {
            return (int) rp;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (int) (rp * width / DESIGN_WIDTH + 0.5);
    }
}
