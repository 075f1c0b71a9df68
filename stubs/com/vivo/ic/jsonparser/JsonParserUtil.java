package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the JSON helpers of the bundled common library {@code com.vivo.ic}, which the app links but whose
 * files are not here: the value under a name, or the default when the object or the value is missing.
 */
public final class JsonParserUtil {
    private JsonParserUtil() {
    }

    public static int getInt(String name, JSONObject json) {
        return getInt(name, json, 0);
    }

    public static int getInt(String name, JSONObject json, int defaultValue) {
        return json == null ? defaultValue : json.optInt(name, defaultValue);
    }

    public static long getLong(String name, JSONObject json) {
        return json == null ? 0L : json.optLong(name, 0L);
    }

    public static float getFloat(String name, JSONObject json) {
        return json == null ? 0f : (float) json.optDouble(name, 0d);
    }

    public static String getString(String name, JSONObject json) {
        return json == null ? null : json.optString(name, null);
    }

    public static JSONArray getJSONArray(String name, JSONObject json) {
        return json == null ? null : json.optJSONArray(name);
    }

    public static JSONObject getObject(String name, JSONObject json) {
        return json == null ? null : json.optJSONObject(name);
    }
}
