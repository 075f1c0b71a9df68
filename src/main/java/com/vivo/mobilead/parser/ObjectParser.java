/*
 * Parses a single-object response. After logging the body and its code, a code of 1 hands the data
 * object to ResponseManager and returns its ApiResponse. Any other code throws a RequestException
 * built from CodeStrings.
 */
package com.vivo.mobilead.parser;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ResponseManager;
import com.vivo.mobilead.model.ApiResponse;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.text.CodeStrings;
import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectParser extends JsonParser2 {
    @Override
    public Object parseBody(JSONObject body) throws RequestException, JSONException {
        ApiResponse response = null;
        // A null body returns null instead of throwing; through JsonParser2.parse this cannot
        // happen, because parse rejects null first.
        if (null != body) {
            String msg = StringDecryptor.decode(new byte[]{}, 97)+body;
            LogUtil.debug(StringDecryptor.decode(new byte[]{}, 104), msg);
            int code = JsonParserUtil.getInt(StringDecoderB.decode(new byte[]{}, 157), body);
            String subCode = JsonParserUtil.getString(StringDecoderB.decode(new byte[]{}, 241), body);
            String msg2 = StringDecoderB.decode(new byte[]{}, 34)+code+StringDecoderB.decode(new byte[]{}, 187)+subCode;
            LogUtil.debug(StringDecryptor.decode(new byte[]{}, 218), msg2);
            if (1 == code) {
                JSONObject dataObject = JsonParserUtil.getObject(StringDecoderB.decode(new byte[]{}, 246), body);
                // A missing data object is only logged differently; it is still passed to
                // ResponseManager, as null.
                if(dataObject == null){
                    LogUtil.debug(StringDecryptor.decode(new byte[]{}, 12), StringDecryptor.decode(new byte[]{}, 109));
                }else {
                    LogUtil.debug(StringDecoderB.decode(new byte[]{}, 164), StringDecoderB.decode(new byte[]{}, 129));
                }
                response = ResponseManager.getInstance().parse(dataObject);
            } else {
                // Unlike ListParser, no code causes a side effect before this throw.
                throw new RequestException(CodeStrings.parseCode(code), CodeStrings.getStringOrDefault(code, subCode));
            }
        }
        return response;
    }
}
