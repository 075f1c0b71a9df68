/*
 * Serves a real-name call by asking the SDK client for real-name info on the call's activity, then
 * reporting the outcome to the call's own callback as a map of strings.
 */
package com.vivo.unionsdk.call.realname;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient ISdkClient,SdkCall sdkCall) {
        // The call's context is cast to Activity, so a call built with any other Context fails
        // here with ClassCastException.
        ISdkClient.getRealNameInfo((Activity) sdkCall.getContext(), new VivoRealNameInfoCallback(){

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                Map<String,String> map =new HashMap<>();
                // The success map holds a flag set to "true" plus the verified flag and the age,
                // all as strings; for example, age 18 is stored as "18".
                map.put(StringDecryptor.decode(new byte[]{}, 221), String.valueOf(true));
                map.put(StringDecoder.decode(new byte[]{}, 217), String.valueOf(isRealName));
                map.put(StringDecryptor.decode(new byte[]{}, 183), String.valueOf(age));
                sdkCall.getCallback().onSdkResult(map);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String,String> map =new HashMap<>();
                // The failure map carries only one entry, also "true", under its own decoded key,
                // with no verified or age entries.
                map.put(StringDecryptor.decode(new byte[]{}, 235), String.valueOf(true));
                sdkCall.getCallback().onSdkResult(map);
            }
        });
    }
}
