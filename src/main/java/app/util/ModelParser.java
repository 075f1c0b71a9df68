/*
 * Builds a ConfigModel from a JSON object whose keys are decoded at run time. It rejects entries
 * that lack an id or a name, and it fills in a missing type by using AdConfigParser.isSpecialAd.
 */
package app.util;

import android.text.TextUtils;

import app.ads.crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import app.model.ConfigModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelParser {
    public static ConfigModel parse(JSONObject json) {
        ConfigModel model = new ConfigModel();
        model.id = json.optString(StringDecryptor.decrypt(new byte[0], 43));
        model.name = json.optString(StringDecryptor.decrypt(new byte[0], 119));
        // optString yields an empty string for a missing key, so an absent id or name returns
        // null, and callers must handle that.
        if (TextUtils.isEmpty(model.id) || TextUtils.isEmpty(model.name)) {
            return null;
        }
        JSONArray urls = json.optJSONArray(StringDecoder.decrypt(new byte[0], 240));
        // A missing or empty array leaves urls unassigned rather than making it a zero-length
        // array.
        if (urls != null && urls.length() > 0) {
            model.urls = new String[urls.length()];
            for (int i = 0; i < urls.length(); i++) {
                model.urls[i] = urls.optString(i);
            }
        }
        model.url = json.optString(StringDecryptor.decrypt(new byte[0], 254));
        model.title = json.optString(StringDecoder.decrypt(new byte[0], 54));
        model.type = json.optString(StringDecoder.decrypt(new byte[0], 91));
        if (TextUtils.isEmpty(model.type)) {
            // The type is inferred only when the JSON gives none.
            model.type = AdConfigParser.isSpecialAd(json) ? StringDecoder.decrypt(new byte[0], 245) : StringDecoder.decrypt(new byte[0], 132);
        }
        LogWriter.log(StringDecryptor.decrypt(new byte[0], 3), StringDecryptor.decrypt(new byte[0], 138) + model.toString());
        return model;
    }
}
