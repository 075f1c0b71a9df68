/*
 * Turns a server JSON response into an OrderInfo, reading state, message, amount, product name,
 * transaction number, pay type and timestamp from one nested object.
 */
package com.vivo.sdkplugin.parser;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderParser extends DataParser {
    @Override
    public DataResult parseData(JSONObject jsonObject) {
        OrderInfo info = new OrderInfo();
        JSONObject json = JsonParser.getJSONObject(jsonObject, StringDecoderB.decode(new
                byte[]{}, 103));
        // When the nested object is absent, an OrderInfo with no fields set is still returned,
        // never null.
        if (json != null) {
            info.setState(JsonParser.getInt(json, StringDecryptor.decrypt2(new byte[]{}, 105)));
            info.setMessage(JsonParser.getString(json, StringDecoderB.decode(new byte[]{}, 104)));
            info.setAmount(JsonParser.getInt(json, StringDecryptor.decrypt2(new byte[]{}, 217)));
            info.setProductName(JsonParser.getString(json,
                    StringDecryptor.decrypt2(new byte[]{}, 72)));
            info.setTransNo(JsonParser.getString(json, StringDecryptor.decrypt2(new byte[]{}, 173)));
            info.setPayType(JsonParser.getInt(json, StringDecoderB.decode(new byte[]{}, 176)));
            // The timestamp is read as an int, like state, amount and pay type.
            info.setTimestamp(JsonParser.getInt(json, StringDecoderB.decode(new byte[]{}, 171)));
        }
        return info;
    }
}
