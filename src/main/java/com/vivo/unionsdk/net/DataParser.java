package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON reply of a request into a {@link DataResult}.
 */
public abstract class DataParser {
    public abstract DataResult parseData(JSONObject json) throws JSONException;
}
