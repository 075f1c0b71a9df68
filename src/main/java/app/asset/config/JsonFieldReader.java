package app.asset.config;

import org.json.JSONObject;

/**
 * Reads a config field, giving the default when the field is missing, null or of another type.
 */
public class JsonFieldReader {

    public static String readString(JSONObject json, String key, String def) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof String ? (String) value : def;
    }

    public static int readInt(JSONObject json, String key, int def) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }
}
