package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.Helpers;

/** The service's answer to {@link RequestCommunityCommand}: whether the player is logged in to the community, and as whom. */
public class CommunityResultCallback extends Callback {
    public static final int KEY = 50308;
    public static final String PARAM_LOGINED = "logined";
    public static final String PARAM_USER_NAME = "userName";
    public static final String PARAM_TOKEN = "token";

    public CommunityResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        SdkController.getInstance().onCommunityResult(Helpers.stringToBoolean(getParam(PARAM_LOGINED), false),
                getParam(PARAM_USER_NAME), getParam(PARAM_TOKEN));
    }
}
