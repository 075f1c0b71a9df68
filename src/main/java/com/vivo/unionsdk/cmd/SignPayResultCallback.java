package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.SdkController;

/** The service's answer to a sign-pay jump: the result code and message, under the agreement number. */
public class SignPayResultCallback extends Callback {
    public static final int KEY = 50302;
    public static final String PARAM_CODE = "code";
    public static final String PARAM_MESSAGE = "msg";
    public static final String PARAM_AGREEMENT = "cpAgreementNo";

    public SignPayResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        SdkController.getInstance().onSignPayCallback(getParam(PARAM_CODE), getParam(PARAM_MESSAGE),
                getParam(PARAM_AGREEMENT));
    }
}
