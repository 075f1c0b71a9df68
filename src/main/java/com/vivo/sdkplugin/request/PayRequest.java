package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

/**
 * The paid-download check's request for the order to pay. The service answers with the pay command 50203
 * ({@link com.vivo.sdkplugin.callback.PayCallback2}).
 */
public class PayRequest extends BaseCommand {
    public static final int KEY = 20203;

    public PayRequest() {
        super(KEY);
    }
}
