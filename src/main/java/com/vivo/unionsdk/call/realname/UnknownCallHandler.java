/*
 * Handles call names that no other handler matches by logging an error ending with the call name;
 * the call's callback is never invoked.
 */
package com.vivo.unionsdk.call.realname;

import app.ads.crypto.StringDecryptor;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class UnknownCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client,SdkCall sdkCall) {
        String msg = StringDecryptor.decode(new byte[]{}, 180) +sdkCall.getCall();
        LOG.e(StringDecryptor.decode(new byte[]{}, 192),msg);
    }
}
