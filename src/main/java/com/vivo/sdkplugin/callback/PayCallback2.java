/*
 * Handles command 50203 by reading payment fields from the command's parameters, assembling a
 * VivoPayInfo through its Builder and handing the result to SdkController's notifyPayCallback. A
 * gate parameter is compared with an expected string first. When they differ, no builder is
 * created and null is what gets forwarded, so the controller receives a null payment in that case.
 */
package com.vivo.sdkplugin.callback;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.LOG;

public class PayCallback2 extends Callback {
    public PayCallback2() {
        // The code 50203 given to the Callback superclass identifies the command this handler
        // serves; StatusCallback uses 50202.
        super(50203);
    }

    @Override
    public void doExec(Context context, boolean isHandleMode) {
        VivoPayInfo payInfo = buildPayInfo();
        // Runs whatever isHandleMode is, and also when buildPayInfo returned null.
        SdkController.getInstance().notifyPayCallback(payInfo);
    }

    // Builds the pay info only when the checked parameter has the expected value.
    private VivoPayInfo buildPayInfo() {
        String checkValue = getParam(StringDecryptor.decrypt2(new byte[]{}, 18));
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 201), StringDecryptor.decrypt2(new byte[]{}, 204) + checkValue);
        String expectedValue = StringDecryptor.decrypt2(new byte[]{}, 118);
        // TextUtils.equals is null-safe, so an absent check parameter does not throw here.
        Boolean matches = TextUtils.equals(checkValue, expectedValue);
        VivoPayInfo payInfo = null;
        if (!matches) {
            return payInfo;
        }
        // Each field below is copied straight from a command parameter with no emptiness check, so
        // an absent value reaches the builder as whatever getParam returns.
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        String appId = getParam(StringDecoderB.decode(new byte[]{}, 68));
        builder.setAppId(appId);
        String cpOrderNo = getParam(StringDecoderB.decode(new byte[]{}, 164));
        builder.setCpOrderNo(cpOrderNo);
        String productName = getParam(StringDecryptor.decrypt2(new byte[]{}, 104));
        builder.setProductName(productName);
        String productDesc = getParam(StringDecryptor.decrypt2(new byte[]{}, 162));
        builder.setProductDesc(productDesc);
        String orderAmount = getParam(StringDecryptor.decrypt2(new byte[]{}, 112));
        builder.setOrderAmount(orderAmount);
        String vivoSignature = getParam(StringDecoderB.decode(new byte[]{}, 243));
        builder.setVivoSignature(vivoSignature);
        String extUid = getParam(StringDecoderB.decode(new byte[]{}, 191));
        builder.setExtUid(extUid);
        String notifyUrl = getParam(StringDecryptor.decrypt2(new byte[]{}, 82));
        builder.setNotifyUrl(notifyUrl);
        String expireTime = getParam(StringDecoderB.decode(new byte[]{}, 232));
        builder.setExpireTime(expireTime);
        // Unlike the other values, this ext parameter value is a constant and is not read through
        // getParam.
        String extValue = StringDecoderB.decode(new byte[]{}, 177);
        builder.appendExtParams(StringDecryptor.decrypt2(new byte[]{}, 110), extValue);
        String extParamValue = getParam(StringDecryptor.decrypt2(new byte[]{}, 3));
        builder.appendExtParams(StringDecryptor.decrypt2(new byte[]{}, 224), extParamValue);
        String extInfo = getParam(StringDecoderB.decode(new byte[]{}, 69));
        builder.setExtInfo(extInfo);
        payInfo = builder.build();
        return payInfo;
    }
}
