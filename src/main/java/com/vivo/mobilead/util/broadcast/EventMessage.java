/*
 * Carries an int type and a string key, set directly or read from an Intent's extras;
 * BroadcastManager routes these messages by key.
 */
package com.vivo.mobilead.util.broadcast;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.content.Intent;

public class EventMessage {

    int type;
    String key;

    public EventMessage(int type, String key) {
        this.type = type;
        this.key = key;
    }

    /**
     * A null intent leaves type 0 and key null; a missing type extra also gives 0.
     */
    public EventMessage(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 220), 0);
            key = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{}, 147));
        }
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
