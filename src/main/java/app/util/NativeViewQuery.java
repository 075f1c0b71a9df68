/*
 * Wraps calls into gdtadv, passing a fixed numeric selector, the value 1 and the caller's
 * arguments, and returns the result as a Pair, boolean or float. Every method here is a one-line
 * pass-through with no logic of its own.
 */
package app.util;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import yaq.gdtadv;

public class NativeViewQuery {

    public static Pair<Boolean, Integer> queryViewPair(View view, int queryType) {
        // A result that is not a Pair throws ClassCastException here, and the type arguments are
        // unchecked.
        return (Pair<Boolean, Integer>) gdtadv.getobjresult(415, 1, view, queryType);
    }

    public static Pair<Boolean, Integer> queryViewIntPair(View view, int index, int width) {
        return (Pair<Boolean, Integer>) gdtadv.getobjresult(416, 1, view, index, width);
    }

    public static boolean queryViewFlagWithContext(Context context, View view, int queryType, boolean defaultValue1) {
        return gdtadv.getZresult(420, 1, context, view, queryType, defaultValue1);
    }

    public static boolean getViewBoolResult(Context context, View view, int param, boolean defaultValue) {
        return gdtadv.getZresult(419, 1, context, view, param, defaultValue);
    }

    public static boolean isViewVisible(View view) {
        return gdtadv.getZresult(423, 1, view);
    }

    public static float getViewFloatValue(View view) {
        return gdtadv.getFresult(412, 1, view);
    }
}
