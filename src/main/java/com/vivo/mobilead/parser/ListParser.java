/*
 * Parses a list response. It logs the result code and sub-code, turns a success code into a list
 * of AdModel objects and turns every other code into a RequestException built from CodeStrings.
 * One code, seen with one pair of type and sub-type, also switches off the exit float feature
 * before the exception is thrown.
 */
package com.vivo.mobilead.parser;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.text.CodeStrings;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListParser extends JsonParser2 {
    /**
     * type and subType are only compared with 5 and 43 for that one code; they do not affect list
     * parsing.
     */
    private int type;
    private int subType;

    public ListParser(int type, int subType){
        this.type = type;
        this.subType = subType;
    }

    @Override
    public Object parseBody(JSONObject json) throws RequestException, JSONException {
        if (null == json) {
          throw new RequestException(402121, StringDecryptor.decode(new byte[]{}, 42));
        }
        int code = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 131), json);
        String subCode = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 11), json);
        String msg = StringDecoderB.decode(new byte[]{}, 3)+code+StringDecryptor.decode(new byte[]{}, 96)+subCode;
        LogUtil.debug(StringDecryptor.decode(new byte[]{}, 148), msg);
        if (1 == code) {
            JSONArray list = JsonParserUtil.getJSONArray(StringDecoderB.decode(new byte[]{}, 145), json);
            List<AdModel> ads = new ArrayList<>();
            // An empty array yields an empty list; a missing array falls through to the same
            // 402121 error as a null body.
            if (null != list) {
                for (int i = 0; i < list.length(); i++) {
                    AdModel ad = new AdModel(list.getJSONObject(i));
                    ads.add(ad);
                }
                return ads;
            }
            throw new RequestException(402121, StringDecryptor.decode(new byte[]{}, 42));
        }else if(20240401 == code && type == 5 && subType == 43){
            ExitFloatManager.getInstance().setEnabled(false);
        }
        throw new RequestException(CodeStrings.parseCode(code), CodeStrings.getStringOrDefault(code, subCode));
    }
}
