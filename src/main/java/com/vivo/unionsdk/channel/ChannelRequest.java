/*
 * Asks a server for an app's channel by posting its app id and package name through HttpReporter.
 * The reply is mapped to an integer status plus a channel for ChannelInfoManager.ResultCallback.
 * The anonymous DataParser turns the JSON body into a ChannelResult, and the DataLoadCallback then
 * receives that result.
 */
package com.vivo.unionsdk.channel;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.HttpReporter;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChannelRequest {

    public static void requestChannel(String packageName, String appId, final ChannelInfoManager.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 165), appId);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 33), packageName);

        DataLoadCallback dataCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // A missing error or one with code 0 gives -1; any other error code gives -2, and
                // neither case passes a channel.
                if (error == null || error.getCode() == 0) {
                    callback.onResult(-1, null);
                } else {
                    callback.onResult(-2, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // The cast depends on the parser below being the one handed to HttpReporter
                // together with this callback.
                ChannelResult result = (ChannelResult) dataResult;
                if (result.isSuccess()) {
                    // A successful reply gives 1 when flagged and 0 otherwise, for example success
                    // with the flag set yields (1, channel); an unsuccessful reply yields -2 but
                    // still forwards whatever channel was parsed.
                    callback.onResult(result.isFlagged() ? 1 : 0, result.getChannel());
                } else {
                    callback.onResult(-2, result.getChannel());
                }
            }

        };
        DataParser parser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject json) {
                ChannelResult result = new ChannelResult();
                int code = JsonParser.getInt(json, StringDecryptor.decrypt2(new byte[]{}, 255));
                String channel = JsonParser.getString(json, StringDecoderB.decode(new byte[]{}, 130));
                boolean isSuccess = JsonParser.getBoolean(json, StringDecryptor.decrypt2(new byte[]{}, 221));

                // Code, channel and success flag are copied as read; the parser sets no flag
                // directly.
                result.setCode(code);
                result.setChannel(channel);
                result.setSuccess(isSuccess);
                return result;
            }
        };

        HttpReporter.post(StringDecryptor.decrypt2(new byte[]{}, 132), params, dataCallback, parser);
    }
}
