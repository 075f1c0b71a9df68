package com.libExtention;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's answer to the privacy agreement and tells the listener the agreement screen
 * reports to.
 */
public class AgreementManager {

    private static final String PREFS_NAME = "agreement";
    private static final String KEY_ACCEPTED = "accepted";

    private static volatile AgreementManager instance;

    /** Told when the user accepts or rejects the agreement. */
    public AgreementListener listener;

    private final SharedPreferences prefs;

    public interface AgreementListener {
        void onAccept();

        void onReject();
    }

    private AgreementManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AgreementManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AgreementManager.class) {
                if (instance == null) {
                    instance = new AgreementManager(context);
                }
            }
        }
        return instance;
    }

    public void accept() {
        prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
    }

    public void reject() {
        prefs.edit().putBoolean(KEY_ACCEPTED, false).apply();
    }
}
