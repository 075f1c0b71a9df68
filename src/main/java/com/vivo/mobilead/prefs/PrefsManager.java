package com.vivo.mobilead.prefs;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.manager.ContextManager;

public class PrefsManager {

    private SharedPreferences prefs;
    private PrefsManager() {
        if(ContextManager.getInstance().getContext() != null){
            prefs = ContextManager.getInstance().getContext().getSharedPreferences(StringDecoderB.decode(new byte[]{}, 155), Context.MODE_PRIVATE);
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
}
