/*
 * Defines the contract for an analytics backend: setup against a Context, event reporting by key,
 * key-value pair or parameter map, two payment overloads, and Activity lifecycle callbacks. Every
 * one of these is abstract, so each subclass decides its behaviour. Only trackEvent comes with an
 * implementation, and that implementation is native.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.util.t1mnq7s;

import java.util.HashMap;

public abstract class AnalyticsAdapter {
    public abstract void event(Context context, String key, String value);

    public abstract void event(Context context, String key);

    public abstract boolean init(Context ctx);

    public abstract void pay(double productPrice, String currencyCode, int quantity, double amountDollars, int decimalCount);

    public abstract void pay(double productPrice, double amountDollars, int decimalCount);

    static {
        // Runs once at class initialization, so it runs before any subclass instance exists.
        t1mnq7s.classes2Init0(548);
    }


    public abstract void event(Context context, String key, HashMap<String, String> params);

    public abstract void onResume(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * This is the one method subclasses inherit rather than supply. Its parameters match the
     * abstract map-based event overload.
     */
    public native void trackEvent(Context context, String key, HashMap<String, String> params);

    public abstract void onCreate(Activity activity);


}
