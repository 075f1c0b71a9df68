package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.SdkController;

/** The service's answer to a {@link VivoUnionCommand}, under the call's name: its code and result. */
public class VivoUnionCallback extends Callback {
    public static final int KEY = 50309;
    public static final String PARAM_METHOD = "method";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_RESULT = "result";

    public VivoUnionCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        SdkController.getInstance().onCallbackResult(getParam(PARAM_METHOD), getParam(PARAM_CODE), getParam(PARAM_RESULT));
    }
}
