package provider;

import android.content.Context;

import adevent.AdEventHandler;

/**
 * Makes the ad SDK's adapters; a native adapter reports its load results to the handler given.
 */
public interface AdFactory {
    Object createNativeAdapter(Context context, String appId, String posId, String extra, AdEventHandler handler);
}
