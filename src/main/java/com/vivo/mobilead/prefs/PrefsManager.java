/*
 * Lazily creates one SharedPreferences holder, using double-checked locking on a volatile field,
 * and opens a private preferences file from the VivoAdManager context.
 */
package com.vivo.mobilead.prefs;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.manager.VivoAdManager;

public class PrefsManager {

    private SharedPreferences prefs;
    private PrefsManager() {
        // If the context is still null at the first getInstance, prefs stays null for the whole
        // process, because the instance is cached and never rebuilt; callers of getPreferences
        // must handle null.
        if(VivoAdManager.getInstance().getContext() != null){
            prefs = VivoAdManager.getInstance().getContext().getSharedPreferences(StringDecoderB.decode(new byte[]{}, 155), Context.MODE_PRIVATE);
        }
    }

    private volatile static PrefsManager instance;

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public void init() {

    }

    public SharedPreferences getPreferences() {
        return prefs;
    }
}
