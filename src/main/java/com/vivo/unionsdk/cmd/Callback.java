package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

/** A command the service sends back to the game's SDK; {@link CommandClient} makes it from the number and runs it. */
public abstract class Callback extends BaseCommand {

    protected Callback(int commandKey) {
        super(commandKey);
    }

    /** Reads the params the service sent. */
    void parse(String json) throws org.json.JSONException {
        if (json == null || json.isEmpty()) {
            return;
        }
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addParam(key, object.optString(key, null));
        }
    }

    /** Acts on the command; {@code isHandleMode} is true when it came from the service over the client link. */
    public abstract void doExec(Context context, boolean isHandleMode);
}
