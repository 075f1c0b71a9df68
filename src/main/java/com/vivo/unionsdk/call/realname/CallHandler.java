package com.vivo.unionsdk.call.realname;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/** Serves one named {@link SdkCall} with the SDK client. */
public interface CallHandler {
    void handle(ISdkClient client, SdkCall call);
}
