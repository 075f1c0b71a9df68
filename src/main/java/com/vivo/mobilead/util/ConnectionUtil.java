package com.vivo.mobilead.util;

import android.content.Context;
import android.location.LocationManager;

import java.util.Collection;
import java.util.Collections;

/**
 * The device's location service as the request reports it: whether it is off, which providers are on, and the
 * state of the last location fix ({@link #state}, with {@link #stateChanged} set when it changed).
 */
public class ConnectionUtil {

    public static volatile int state;
    public static volatile boolean stateChanged;

    public static boolean isDisabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm == null || !lm.isLocationEnabled();
    }

    public static Collection<String> getProviders(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm == null ? Collections.<String>emptyList() : lm.getProviders(true);
    }
}
