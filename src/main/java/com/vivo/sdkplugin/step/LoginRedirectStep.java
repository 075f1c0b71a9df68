/*
 * A chain step that asks AuthManager whether an ability is available. If it is, the step calls
 * proceed to move the state on. Otherwise it opens a client activity through JumpUtils and does
 * not proceed from here.
 */
package com.vivo.sdkplugin.step;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;

import com.vivo.sdkplugin.PayContext;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class LoginRedirectStep implements StepHandler {
    @Override
    public void execute(StepHandler.StepState state) {
        String title = StringDecryptor.decrypt2(new byte[]{}, 223);
        String msg = StringDecoderB.decode(new byte[]{}, 195);
        LOG.d(title, msg);
        AuthManager authManager = AuthManager.getInstance();
        String checkAbility = StringDecryptor.decrypt2(new byte[]{}, 192);
        Boolean checkResult = authManager.checkAbility(checkAbility);
        if (checkResult) {
            String title1 = StringDecryptor.decrypt2(new byte[]{}, 104);
            String msg1 = StringDecryptor.decrypt2(new byte[]{}, 202);
            LOG.d(title1, msg1);
            state.proceed();
        } else {
            String title2 = StringDecryptor.decrypt2(new byte[]{}, 87);
            String msg2 = StringDecryptor.decrypt2(new byte[]{}, 8);
            LOG.d(title2, msg2);
            launchClientActivity(state);
        }
    }

    private void launchClientActivity(StepState state) {
        // The cast assumes the StepState given to this step is a PayContext; any other
        // implementation throws ClassCastException.
        PayContext ctx = (PayContext) state;
        Activity activity = ctx.getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        // The map carries the fixed value 1002 plus one constant pair. UrlHelpers.appendParams
        // attaches it to the target, and the same map is also passed separately to the jump.
        String str = String.valueOf(1002);
        params.put(StringDecoderB.decode(new byte[]{}, 99), str);
        String key = StringDecoderB.decode(new byte[]{}, 143);
        String value = StringDecryptor.decrypt2(new byte[]{}, 194);
        params.put(key, value);
        // The caller's own package name is supplied as the package for the jump.
        String anotherPkg = activity.getPackageName();
        String target = StringDecryptor.decrypt2(new byte[]{}, 81);
        String ccIntent = UrlHelpers.appendParams(target, params);
        JumpUtils.jumpToClientActivity(activity, ccIntent, anotherPkg, params);
    }
}
