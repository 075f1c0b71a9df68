/*
 * A step that sends the context's app id, token, open id and extra value to SdkController as a
 * verify command, tagged with the activity's package name. The VerifyListener then decides the
 * outcome. A result of 0 advances the chain via proceed. A result of -500 jumps to a client
 * activity with a 1002-tagged map, as LoginRedirectStep does. Any other code goes to the context
 * callback's verifyFailed.
 */
package com.vivo.sdkplugin.step;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;

import com.vivo.sdkplugin.PayContext;
import com.vivo.sdkplugin.callback.VerifyListener;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class LoginStep implements StepHandler{
    @Override
    public void execute(StepHandler.StepState state) {
        String msg = StringDecryptor.decrypt2(new byte[]{}, 209);
        LOG.d(StringDecoderB.decode(new byte[]{}, 247), msg);
        // Declared final so the anonymous listener below can use it; it must be a PayContext,
        // otherwise the cast throws.
        final PayContext ctx = (PayContext) state;
        String packageName = ctx.getActivity().getPackageName();
        RequestParams params = new RequestParams();
        HashMap<String, String> map = new HashMap<String, String>();
        String key = StringDecryptor.decrypt2(new byte[]{}, 171);
        String appId = ctx.getAppId();
        // HashMap accepts null values, so an absent field is sent as a null entry rather than
        // failing here.
        map.put(key, appId);
        String key3 = StringDecryptor.decrypt2(new byte[]{}, 241);
        String sessionId = ctx.getToken();
        map.put(key3, sessionId);
        String key4 =  StringDecoderB.decode(new byte[]{}, 207);
        String openId = ctx.getOpenId();
        map.put(key4, openId);
        String key5 = StringDecoderB.decode(new byte[]{}, 37);
        String extra = ctx.getExtra();
        map.put(key5, extra);
        params.setParams(map);
        SdkController.getInstance().sendVerifyCommand(params, new VerifyListener() {

            @Override
            public void onVerifyResult(int resultCode) {
                // One branch handles each code: for example, 0 proceeds, -500 redirects, and 7
                // reports failure.
                if (resultCode == 0) {
                    ctx.proceed();
                } else if (resultCode == -500) {
                    // Hand over to the client activity
                    Activity activity = ctx.getActivity();
                    HashMap<String, String> params = new HashMap<String, String>();
                    String str = String.valueOf(1002);
                    params.put(StringDecoderB.decode(new byte[]{}, 64), str);
                    String key = StringDecoderB.decode(new byte[]{}, 254);
                    String value = StringDecryptor.decrypt2(new byte[]{}, 98);
                    params.put(key, value);
                    String anotherPkg = activity.getPackageName();
                    String ccAction = StringDecoderB.decode(new byte[]{}, 165);
                    String ccIntent = UrlHelpers.appendParams(ccAction, params);
                    JumpUtils.jumpToClientActivity(activity, ccIntent, anotherPkg, params);
                } else {
                    ctx.getCallback().verifyFailed(resultCode);
                }
            }

        }, packageName);
    }
    
}
