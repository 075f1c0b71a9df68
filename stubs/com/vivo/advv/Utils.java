package com.vivo.advv;

import android.content.res.Resources;

/**
 * Stand-in for the template engine's (VirtualView) small helpers: dp to px with the system
 * density, and the test for a data-bound attribute value ({@code ${...}}).
 */
public class Utils {

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** Whether the value is an expression bound to the template's data, not a literal. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
