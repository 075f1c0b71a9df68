/*
 * Holds four string fields set through setters and writes them into a JSONObject under decoded key
 * names. type and extra start as "" while key and value start as null. JSONObject.put removes the
 * mapping for a null value, so any field still null is left out of the output.
 */
package com.vivo.mobilead.data;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.util.LogUtil;

import org.json.JSONObject;

public class JsonPayload {

    private String key;
    private String type = "";
    private String value;
    private String extra = "";

    /** 将字段转换为json对象 */
    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoderB.decode(new byte[]{}, 84), key);
            object.put(StringDecoderB.decode(new byte[]{}, 109), value);
            object.put(StringDecoderB.decode(new byte[]{}, 53), type);
            object.put(StringDecoderB.decode(new byte[]{}, 45), extra);
            return object;
        } catch (Exception e) {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 141) + e;
            LogUtil.error(StringDecoderB.decode(new byte[]{}, 84), msg);
            return null;
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
