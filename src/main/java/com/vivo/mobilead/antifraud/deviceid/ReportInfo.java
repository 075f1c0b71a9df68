/*
 * Collects the facts of one report as string pairs under fixed keys, one setter per key, and turns
 * them into a JSONObject. Setting a key again replaces its value.
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app, device and id facts one anti-fraud report carries. */
public final class ReportInfo {
    /**
     * LinkedHashMap keeps keys in the order they were first set, so the JSON gets them in that
     * order; a repeated put changes the value but does not move the key, so setModel then setAppId
     * then setModel again still gives model before appId.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setPackageName(String value) {
        values.put("packageName", value);
    }

    public void setChannel(String value) {
        values.put("channel", value);
    }

    public void setSdkVersion(String value) {
        values.put("sdkVersion", value);
    }

    public void setOsVersion(String value) {
        values.put("osVersion", value);
    }

    public void setModel(String value) {
        values.put("model", value);
    }

    public void setAppId(String value) {
        values.put("appId", value);
    }

    public void setPosId(String value) {
        values.put("posId", value);
    }

    public void setHashedId(String value) {
        values.put("hashedId", value);
    }

    public void setFileId(String value) {
        values.put("fileId", value);
    }

    public void setId(String value) {
        values.put("id", value);
    }

    public void setStackTrace(String value) {
        values.put("stackTrace", value);
    }

    public void setProviderId(String value) {
        values.put("providerId", value);
    }

    public void setListId(String value) {
        values.put("listId", value);
    }

    public void setPackageId(String value) {
        values.put("packageId", value);
    }

    public void setPathId(String value) {
        values.put("pathId", value);
    }

    /** The facts set so far; unset ones are left out. */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> e : values.entrySet()) {
            try {
                // In org.json, putting a null value removes the key, so a setter given null leaves
                // that fact out just as if it was never set. The catch only satisfies the checked
                // JSONException that put declares, since every key here is a fixed non-null name.
                json.put(e.getKey(), e.getValue());
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
