/*
 * Wraps the org.json opt* reads so a null object never throws: numbers fall back to 0, booleans to
 * false, and objects and strings to null.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Null-safe reads from a server JSON object: a missing key gives the type's empty value. */
public final class JsonParser {

    private JsonParser() {
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static String getString(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so neither becomes the text
        // "null". Other values come back as text, so 5 gives "5".
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
