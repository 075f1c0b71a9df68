/*
 * Chooses one IdProvider subclass in the constructor by matching the lowercased Build.MANUFACTURER
 * against a chain of decoded substrings. getOaid then forwards to that provider's timed lookup.
 * The first matching substring wins, so the order of the else-if chain decides the result when a
 * manufacturer string contains more than one key. A null context or no match leaves the provider
 * null, and getOaid then returns an empty string. A separate static method reads the current
 * battery broadcast through ContextHolder.context into a map.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public class OaidFetcher {

    /**
     * Set once by the context constructor and never reassigned afterwards, so every getOaid call
     * on this instance uses the same provider.
     */
    private IdProvider provider;
    private Context context;
    /**
     * Fixed at 150 and passed unchanged to each provider's getOaid(long) call.
     */
    private static final long timeoutMillis = 150;

    /**
     * Leaves both context and provider null, so getOaid on such an instance always returns an
     * empty string.
     */
    public OaidFetcher() {
    }

    public OaidFetcher(Context context) {
        this.context = context;
        IdProvider idProvider;
        // Picks a vendor-specific provider by matching the device manufacturer.
        if (context != null) {
            // Lowercasing makes the tests case-insensitive as long as the keys are lowercase.
            // contains also matches partially, so a manufacturer string that merely includes a key
            // still selects that key's provider.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 215))) {
                idProvider = new VendorIdProviderA(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 37))) {
                idProvider = new VendorIdProviderB(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 157))) {
                idProvider = new VendorIdProviderC(context);
            } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 194))) {
                idProvider = new CursorIdProvider(context);
            } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 69))) {
                idProvider = new ClientIdProvider(context);
            } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 184))) {
                idProvider = new VendorIdProviderE(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 214))) {
                idProvider = new VendorIdProviderF(context);
            } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 128))) {
                idProvider = new OaidServiceProvider(context);
            } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 231))) {
                idProvider = new ContentResolverIdProvider(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 223))) {
                idProvider = new ReflectionIdProvider(context);
            } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 33))) {
                idProvider = new ServiceBindIdProvider(context);
            } else {
                idProvider = null;
            }
        } else {
            idProvider = null;
        }
        provider = idProvider;
    }

    /**
     * Runs the same manufacturer-to-provider mapping as the constructor but returns a fresh
     * provider on each call instead of touching the field. Its keys come from different decoder
     * calls than the constructor's, and it returns null for a null context or when nothing
     * matches.
     */
    private IdProvider chooseProvider() {
        IdProvider idProvider = null;
        if (context == null) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 129))) {
            idProvider = new VendorIdProviderA(context);
        } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 240))) {
            idProvider = new VendorIdProviderB(context);
        } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 69))) {
            idProvider = new VendorIdProviderC(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 11))) {
            idProvider = new CursorIdProvider(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 136))) {
            idProvider = new ClientIdProvider(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 175))) {
            idProvider = new VendorIdProviderE(context);
        } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 250))) {
            idProvider = new VendorIdProviderF(context);
        } else if (manufacturer.contains(StringDecoderB.decode(new byte[] {}, 196))) {
            idProvider = new OaidServiceProvider(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 87))) {
            idProvider = new ContentResolverIdProvider(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 165))) {
            idProvider = new ReflectionIdProvider(context);
        } else if (manufacturer.contains(StringDecryptor.decrypt2(new byte[] {}, 16))) {
            idProvider = new ServiceBindIdProvider(context);
        } else {
            idProvider = null;
        }
        return idProvider;
    }

    /**
     * With a chosen provider, the result of its timed lookup is returned unchanged.
     */
    public final String getOaid() {
        if (provider == null) {
            return "";
        }
        return provider.getOaid(timeoutMillis);
    }

    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> batteryInfo = new HashMap<>();
        try {
            // Without a global context the map comes back empty rather than null.
            if (ContextHolder.context == null) {
                return batteryInfo;
            }

            // A null receiver only returns the last sticky broadcast matching the filter. Nothing
            // is registered, so nothing needs unregistering.
            Intent batteryIntent = ContextHolder.context.registerReceiver(null, new IntentFilter(StringDecoderB.decode(new byte[] {}, 181)));
            if (batteryIntent == null) {
                return batteryInfo;
            }

            int status = batteryIntent.getIntExtra(StringDecoderB.decode(new byte[] {}, 210), 0);
            int plugged = batteryIntent.getIntExtra(StringDecoderB.decode(new byte[] {}, 60), 0);
            // Level defaults to 100 and every other field to 0. For example, an intent without the
            // level extra still reports a level of 100.
            int level = batteryIntent.getIntExtra(StringDecryptor.decrypt2(new byte[] {}, 139), 100);
            int scale = batteryIntent.getIntExtra(StringDecoderB.decode(new byte[] {}, 56), 0);
            int health = batteryIntent.getIntExtra(StringDecryptor.decrypt2(new byte[] {}, 62), 0);

            // All five reads finish before any put, so an exception while reading leaves the map
            // empty rather than half filled.
            batteryInfo.put(StringDecryptor.decrypt2(new byte[] {}, 212), status);
            batteryInfo.put(StringDecryptor.decrypt2(new byte[] {}, 214), plugged);
            batteryInfo.put(StringDecryptor.decrypt2(new byte[] {}, 167), level);
            batteryInfo.put(StringDecryptor.decrypt2(new byte[] {}, 6), scale);
            batteryInfo.put(StringDecoderB.decode(new byte[] {}, 89), health);
        } catch (Exception e) {
            // Return whatever was collected so far.
        }
        return batteryInfo;
    }
}
