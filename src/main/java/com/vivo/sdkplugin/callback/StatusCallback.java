/*
 * Handles command 50202 by turning a status code parameter into an integer and reporting it to
 * SdkController's onVerifyResult; when isHandleMode is false nothing happens.
 */
package com.vivo.sdkplugin.callback;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.LOG;

public class StatusCallback extends Callback{
    public StatusCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        if(isHandleMode) {
            // Reports the parsed code; 104 when parsing fails, 103 on any other error.
            int errorCode = 103;
            try {
                String info = getParam(StringDecoderB.decode(new byte[]{}, 225));
                String codeValue = getParam(StringDecryptor.decrypt2(new byte[]{}, 243));
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 42),
                        StringDecoderB.decode(new byte[]{}, 55) + info + StringDecoderB.decode(new byte[]{}, 158) + codeValue);
                // A value such as "42" reports 42; null or text like "abc" makes valueOf throw,
                // and the catch handles that.
                errorCode = Integer.valueOf(codeValue);
            } catch(Exception e) {
                errorCode = 104;
                LOG.e(StringDecryptor.decrypt2(new byte[]{}, 207), StringDecoderB.decode(new byte[]{}, 25) +  e);
            } finally {
                // Sits in finally, so the controller gets one result per handled call, success or
                // not.
                SdkController.getInstance().onVerifyResult(errorCode);
            }
        }
    }
}
