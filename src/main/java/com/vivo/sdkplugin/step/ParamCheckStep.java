/*
 * A guard step that checks the PayContext for an app id, activity, callback, token, open id and
 * extra value before the chain continues. When all are present it calls proceed. Otherwise it logs
 * a message and reports code 100 to AuthManager's failVerification without proceeding.
 */
package com.vivo.sdkplugin.step;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;

import com.vivo.sdkplugin.PayContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

public class ParamCheckStep implements StepHandler {
    @Override
    public void execute(StepState state) {
        String title = StringDecryptor.decrypt2(new byte[]{}, 93);
        String msg = StringDecryptor.decrypt2(new byte[]{}, 158);
        LOG.d(title, msg);
        PayContext ctx = (PayContext) state;
        String errMsg = "";
        // Checks run in order and only the first missing item sets errMsg, so with both app id and
        // token empty, only the app id message is logged.
        if (TextUtils.isEmpty(ctx.getAppId())) {
            errMsg = StringDecoderB.decode(new byte[]{}, 68);
        } else if (ctx.getActivity() == null) {
            errMsg = StringDecoderB.decode(new byte[]{}, 192);
        } else if (ctx.getCallback() == null) {
            errMsg = StringDecoderB.decode(new byte[]{}, 252);
        } else if (TextUtils.isEmpty(ctx.getToken())) {
            errMsg = StringDecryptor.decrypt2(new byte[]{}, 252);
        } else if (TextUtils.isEmpty(ctx.getOpenId())) {
            errMsg = StringDecoderB.decode(new byte[]{}, 159);
        } else if (TextUtils.isEmpty(ctx.getExtra())) {
            errMsg = StringDecryptor.decrypt2(new byte[]{}, 149);
        }
        // An empty errMsg means no check failed.
        if (TextUtils.isEmpty(errMsg)) {
            LOG.i(StringDecoderB.decode(new byte[]{}, 248), StringDecoderB.decode(new byte[]{}, 10));
            state.proceed();
        } else {
            String prefix = StringDecryptor.decrypt2(new byte[]{}, 61);
            msg = prefix + errMsg;
            LOG.i(StringDecoderB.decode(new byte[]{}, 117), msg);
            AuthManager.getInstance().failVerification(100);
        }
    }
}
