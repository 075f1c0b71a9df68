/*
 * Reads four fields out of a JSONObject once, in the constructor, through JsonParserUtil, each
 * under a key produced by a decoder call. After that the object has no setters: it exposes the URL
 * and the extra-info object, and toString folds all four values together.
 */
package com.vivo.mobilead.unified.base.view.info;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdJsonInfo {
    private String name;
    private JSONObject extraInfo;
    private String url;
    private String type;

    /**
     * Each value is fetched by key only once, here; name and type are kept solely for toString.
     */
    public AdJsonInfo(JSONObject jsonObject) {
        this.name = JsonParserUtil.getString(StringDecoderB.decode(new byte[]{}, 185), jsonObject);
        this.extraInfo = JsonParserUtil.getObject(StringDecoderB.decode(new byte[]{}, 57), jsonObject);
        this.type = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 9), jsonObject);
        this.url = JsonParserUtil.getString(StringDecoderB.decode(new byte[]{}, 214), jsonObject);
    }

    public String getUrl() {
        return this.url;
    }

    public JSONObject getExtraInfo() {
        return this.extraInfo;
    }

    @Override
    public String toString() {
        return StringDecoderB.decode(new byte[]{}, 218) + this.name + '\'' + StringDecoderB.decode(new byte[]{}, 104) + this.extraInfo + StringDecoderB.decode(new byte[]{}, 58) + this.url + '\'' + StringDecoderB.decode(new byte[]{}, 216) + this.type + '\'' + '}';
    }
}
