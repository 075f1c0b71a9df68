/*
 * Turns the service's answer from its exit page into a call on SdkController: a true confirm value
 * goes to onExitConfirm, and anything else goes to onExitCancel2.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.Helpers;

/** The player's choice on the service's exit page. */
public class ExitResultCallback extends Callback {
    public static final int KEY = 50303;
    public static final String PARAM_CONFIRM = "confirm";

    public ExitResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        String confirm = getParam(PARAM_CONFIRM);
        // confirm is read as a boolean with false passed as the default, so only a value read as
        // true confirms; both branches still get the raw string.
        if (Helpers.stringToBoolean(confirm, false)) {
            SdkController.getInstance().onExitConfirm(confirm);
        } else {
            SdkController.getInstance().onExitCancel2(confirm);
        }
    }
}
