package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Builds the script an ad page runs: the ad's script template with its parameters filled in. */
public class JsUtil {
    /** Each {@code ${name}} in the template becomes the value of name in the JSON parameters. */
    public static String buildScript(Context context, String template, String params) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        String script = template;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject values = new JSONObject(params);
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    script = script.replace("${" + key + "}", values.optString(key));
                }
            } catch (JSONException e) {
                LogUtil.e("JsUtil", "bad script params", e);
            }
        }
        return script;
    }
}
