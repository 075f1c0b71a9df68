package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.Helpers;

/** The service's report on the pay page a jump opened: whether it is still open, whether the pay failed, and the error. */
public class PayPageStateCallback extends Callback {
    public static final int KEY = 50306;
    public static final String PARAM_STARTED = "started";
    public static final String PARAM_PAY_FAILED = "payFailed";
    public static final String PARAM_ERROR_CODE = "errorCode";

    public PayPageStateCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        SdkController.getInstance().onPayPageStateChanged(Helpers.stringToBoolean(getParam(PARAM_STARTED), false),
                Helpers.stringToBoolean(getParam(PARAM_PAY_FAILED), true), Helpers.stringToInt(getParam(PARAM_ERROR_CODE), -1));
    }
}
