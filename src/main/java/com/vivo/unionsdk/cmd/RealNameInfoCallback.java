package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.Helpers;

/** The service's answer to {@link GetRealNameInfoCommand}: whether the player is real-name verified, and the age (-1: failed). */
public class RealNameInfoCallback extends Callback {
    public static final int KEY = 50301;
    public static final String PARAM_KNOWN = "realName";
    public static final String PARAM_AGE = "age";

    public RealNameInfoCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        SdkController.getInstance().onRealNameInfo(Helpers.stringToBoolean(getParam(PARAM_KNOWN), false),
                Helpers.stringToInt(getParam(PARAM_AGE), -1));
    }
}
