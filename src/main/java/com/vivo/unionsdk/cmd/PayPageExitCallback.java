package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.Helpers;

/** The service's report that the page a jump opened was left: the reason, and whether the pay failed. */
public class PayPageExitCallback extends Callback {
    public static final int KEY = 50307;
    public static final String PARAM_RESULT = "result";
    public static final String PARAM_PAY_FAILED = "payFailed";

    public PayPageExitCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        SdkController.getInstance().handleExit(Helpers.stringToInt(getParam(PARAM_RESULT), -1),
                Helpers.stringToBoolean(getParam(PARAM_PAY_FAILED), true));
    }
}
