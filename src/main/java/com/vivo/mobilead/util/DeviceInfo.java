/*
 * Collects the device facts for requests through one process-wide instance bound to the
 * application context: display metrics, orientation, model, default locale, Android id, the user
 * agent from ClientInfo, SIM operator and active SIM count. Only the context is stored, so each
 * getter reads its value afresh on every call.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device facts sent with each request: screen, density, model, locale, Android id, carrier and SIM count.
 */
public class DeviceInfo {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        // Only the first call's context is used; contexts passed to later calls are ignored.
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getDpi() {
        return metrics().densityDpi;
    }

    public int getOrientation() {
        return DensityUtils.getOrientation(context);
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUserAgent() {
        return ClientInfo.getInstance().getUserAgent();
    }

    /** The operator (MCC and MNC) of the SIM, or empty. */
    public String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator both give an empty string, never null.
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    @SuppressLint("MissingPermission")
    public int getSimCount() {
        // A missing permission shows up as SecurityException, which is reported as zero SIMs, the
        // same as having no subscription service.
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return sm == null ? 0 : sm.getActiveSubscriptionInfoCount();
        } catch (SecurityException e) {
            return 0;
        }
    }
}
