/*
 * Wraps a JSONObject for chained puts that never throw: bad input is dropped or logged, and no
 * constructor leaves the wrapped object null.
 */
package app.util;

import android.text.TextUtils;

import app.ads.crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    public static final String TAG = StringDecoder.decrypt(new byte[0], 45);
    public JSONObject json;

    public static JsonBuilder fromString(String s) {
        return new JsonBuilder(s);
    }

    public JsonBuilder() {
        this.json = new JSONObject();
    }

    public JsonBuilder(JSONObject jsonObject) {
        this.json = jsonObject == null ? new JSONObject() : jsonObject;
    }

    public JsonBuilder(String jsonString) {
        try {
            // Null, blank text, or a case-insensitive match with the decoded string becomes an
            // empty object, and no parse is attempted.
            if (jsonString == null || jsonString.trim().isEmpty() || jsonString.toLowerCase().equals(StringDecryptor.decrypt(new byte[0], 157))) {
                jsonString = "{}";
            }
            this.json = new JSONObject(jsonString);
        } catch (JSONException e) {
            LogWriter.logError(TAG, e.getMessage(), e);
            this.json = new JSONObject();
        }
    }

    public JSONObject getJson() {
        return this.json;
    }

    public JsonBuilder putString(String key, String value) {
        try {
            // Empty values are skipped here, so putString("k", "") adds nothing, while put("k",
            // "") stores an empty string.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            LogWriter.logError(TAG, e.getMessage(), e);
        }
        return this;
    }

    public JsonBuilder put(String key, Object value) {
        try {
            if (!TextUtils.isEmpty(key) && value != null) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            // JSONObject.put rejects NaN and infinite numbers; that failure is logged and the key
            // is left unset.
            LogWriter.logError(TAG, e.getMessage(), e);
        }
        return this;
    }

    public String toString() {
        return this.json.toString();
    }
}
