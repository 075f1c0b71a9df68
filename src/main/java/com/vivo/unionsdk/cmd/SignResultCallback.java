package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.Helpers;

/** The service's answer to {@link ClientRequestLogoutCommand}: the sign (logout) result, 0 or 1 when logged out. */
public class SignResultCallback extends Callback {
    public static final int KEY = 50305;
    public static final String PARAM_RESULT = "result";

    public SignResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        SdkController.getInstance().onSignResult(Helpers.stringToInt(getParam(PARAM_RESULT), -1));
    }
}
