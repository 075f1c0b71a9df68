/*
 * Reads a snapshot of battery state from the sticky intent that matches a decoded filter action.
 * It returns five integer extras keyed by decoded names. The shared context in ContextHolder must
 * be set first. If it is not set, if no intent comes back, or if any step throws, the caller gets
 * the map as it stands, possibly empty.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.antifraud.report.ContextHolder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public final class BatteryInfo {
    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> infoMap = new HashMap<>();
        Context context = ContextHolder.context;
        // Returning early avoids a null-context failure, and the caller gets an empty map.
        if (context == null) return infoMap;

        try {
            IntentFilter intentFilter = new IntentFilter(StringDecryptor
                    .decrypt2(new byte[]{}, 242));
            // A null receiver only returns the current sticky intent, nothing is registered
            Intent batteryIntent = context.registerReceiver(null, intentFilter);
            if (batteryIntent == null) return infoMap;

            int status = batteryIntent.getIntExtra(StringDecoderB.decode(new byte[]{},
                    161), 0);
            int plugged = batteryIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{},
                    134), 0);
            // Level defaults to 100 when the extra is absent, while the other four extras default
            // to 0.
            int level = batteryIntent.getIntExtra(StringDecryptor.decrypt2(new byte[]{},
                    165), 100);
            int voltage = batteryIntent.getIntExtra(StringDecoderB.decode(new byte[]{},
                    100), 0);
            int temperature = batteryIntent.getIntExtra(StringDecoderB.decode(new byte[]{},
                    94), 0);

            // All five extras are read before any put, so an exception during reading leaves the
            // map empty. If two keys decode to the same string, the later put overwrites the
            // earlier value.
            infoMap.put(StringDecoderB.decode(new byte[]{}, 218), status);
            infoMap.put(StringDecoderB.decode(new byte[]{}, 156),
                    plugged);
            infoMap.put(StringDecryptor.decrypt2(new byte[]{}, 141),
                    level);
            infoMap.put(StringDecryptor.decrypt2(new byte[]{}, 139),
                    voltage);
            infoMap.put(StringDecryptor.decrypt2(new byte[]{}, 246),
                    temperature);
        } catch (Exception e) {
        }
        return infoMap;
    }
}
