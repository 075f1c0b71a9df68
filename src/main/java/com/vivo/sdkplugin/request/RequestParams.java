package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

/**
 * The paid-download check's verify request to the service: app id, session token, open id and extra. The service
 * answers with the status command 50202 ({@link com.vivo.sdkplugin.callback.StatusCallback}).
 */
public class RequestParams extends BaseCommand {
    public static final int KEY = 20202;

    public RequestParams() {
        super(KEY);
    }
}
