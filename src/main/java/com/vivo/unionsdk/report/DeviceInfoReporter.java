/*
 * A lazy singleton tied to the application context. getUuid reads a random id from private
 * preferences, and on first use makes one and stores it. addDeviceIds puts that id and the IMEI
 * into a request's params.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.utils.Device;

import java.util.HashMap;
import java.util.UUID;

/**
 * The device ids sent with the SDK's requests: a random id made once per install, and the IMEI where readable.
 */
public class DeviceInfoReporter {
    private static final String PREFS_NAME = "unionsdk_device";
    private static final String KEY_UUID = "uuid";
    private static volatile DeviceInfoReporter instance;

    private final Context context;

    private DeviceInfoReporter(Context context) {
        // Keeps the application context so that the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static DeviceInfoReporter getInstance(Context context) {
        // Double-checked locking on the volatile field; only the context from the first call is
        // kept.
        if (instance == null) {
            synchronized (DeviceInfoReporter.class) {
                if (instance == null) {
                    instance = new DeviceInfoReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two threads cannot make two different ids. apply writes to disk later, but
     * the in-memory preferences already hold the new value, so the next read sees it.
     */
    public synchronized String getUuid() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // Stored only when none existed, so the id stays the same until the app's data is
            // cleared.
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static void addDeviceIds(HashMap<String, String> params, Context context) {
        params.put(KEY_UUID, getInstance(context).getUuid());
        params.put("imei", Device.getImei(context));
    }
}
