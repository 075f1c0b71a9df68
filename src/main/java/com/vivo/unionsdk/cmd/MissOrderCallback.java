package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.SdkController;

/** The service's list of orders paid but not yet confirmed by the game (a JSON array), after {@link MissOrderHandlerCommand}. */
public class MissOrderCallback extends Callback {
    public static final int KEY = 50304;
    public static final String PARAM_ORDERS = "orders";

    public MissOrderCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        SdkController.getInstance().onMissOrderMessage(getParam(PARAM_ORDERS));
    }
}
