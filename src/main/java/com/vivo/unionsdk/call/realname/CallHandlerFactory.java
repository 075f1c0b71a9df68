/*
 * Picks the handler for an SDK call by comparing its call name with one decoded name: a match gets
 * RealNameCallHandler, any other name gets UnknownCallHandler.
 */
package com.vivo.unionsdk.call.realname;

import app.ads.crypto.StringDecryptor;

import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {

    public static CallHandler create(SdkCall sdkCall){
        CallHandler callHandler;
        String call =sdkCall.getCall();
        // equals is called on getCall(), so a call with a null name fails here instead of reaching
        // UnknownCallHandler.
        if (call.equals(StringDecryptor.decode(new byte[]{}, 73))) {
            callHandler =new RealNameCallHandler();
        } else {
            callHandler =new UnknownCallHandler();
        }
        return  callHandler;
    }
}
