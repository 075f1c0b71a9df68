/*
 * Watches content for changes and, on each change, asks its ReportManager to post a worker query
 * for the stored mode and key. Without a manager it only logs an error.
 */
package com.vivo.mobilead.provider;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.database.ContentObserver;

public class ConfigObserver extends ContentObserver {
    private ReportManager manager;
    private int mode;
    private String key;

    public ConfigObserver(ReportManager manager, int mode, String key) {
        // A null Handler means onChange runs directly on the thread the content resolver delivers
        // on, not on a given looper.
        super(null);
        this.manager = manager;
        this.mode = mode;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (this.manager != null) this.manager.postEvent(this.mode, this.key);
        else { DebugLog.logError(StringDecoder.decrypt(new byte[]{}, 163), StringDecryptor.decrypt(new byte[]{}, 197)); }
    }
}
