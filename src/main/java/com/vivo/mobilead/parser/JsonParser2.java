/*
 * Base for JSON response parsers: parse rejects a null object with error code 402123 and otherwise
 * hands the object to the subclass's parseBody, returning its result unchanged.
 */
package com.vivo.mobilead.parser;

import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser2  extends BaseParser{
    public Object parse(JSONObject obj) throws RequestException, JSONException {
        if (null == obj) {
            throw new RequestException(402123, StringDecryptor.decode(new byte[]{}, 120));
        }
        return parseBody(obj);
    }
    public abstract Object parseBody(JSONObject body) throws RequestException, JSONException;
}
