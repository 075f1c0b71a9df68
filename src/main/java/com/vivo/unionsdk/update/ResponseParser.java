/*
 * Parses an update reply whose data object holds a configuration as a JSON-encoded string, and
 * flattens that inner object into a string-to-string map carried as the DataResult's data. The
 * Context argument is accepted but not kept.
 */
package com.vivo.unionsdk.update;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseParser extends DataParser {
    public ResponseParser(Context context) {
    }

    @Override
    public DataResult parseData(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject(StringDecoderB.decode(new byte[]{}, 89));
        // The config arrives as text, not as a nested object, so it is parsed a second time; a
        // missing key or malformed text throws JSONException to the caller.
        String configJson = data.getString(StringDecryptor.decrypt2(new byte[]{}, 79));
        JSONObject configObj = new JSONObject(configJson);
        Map<String, String> configMap = new HashMap<>();
        Iterator<String> keys = configObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString turns numbers and booleans into text, so every map value is a string.
            configMap.put(key, configObj.getString(key));
        }
        DataResult result = new DataResult();
        result.setData(configMap);
        return result;
    }
}
