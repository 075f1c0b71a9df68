/*
 * Holds two independent guards for the SDK. startWorkerIfNeeded schedules a ConfigValidator on a
 * worker thread only when SdkController reports the SDK enabled and Helpers does not report a
 * dynamic environment. verifyClientClasses compares the canonical names of the shared ISdkClient
 * and IClientPolicy interfaces with expected strings.
 */
package com.vivo.unionsdk.manifest;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkGuard {

    public static void startWorkerIfNeeded(Context context) {
        if (!SdkController.getInstance().isEnabled()) {
            return;
        }

        if (Helpers.isDynamicEnv()) {
            return;
        }

        // isDynamicEnv is called a second time here just for the log text; after the early return
        // above it would normally give false.
        final String msg = new StringBuilder()
                .append(StringDecryptor.decrypt(new byte[]{}, 138))
                .append(Helpers.isDynamicEnv())
                .toString();

        LOG.i(StringDecryptor.decrypt(new byte[]{}, 18), msg);
        // The validator runs asynchronously, so this method returns before any checking happens
        // and reports no outcome to the caller.
        ThreadUtils.runOnWorkerThread(new ConfigValidator(context));
    }

    // Throws if the shared interfaces do not carry their expected class names.
    public static void verifyClientClasses() {
        String sdkClientClassName = ISdkClient.class.getCanonicalName();
        String expectedSdkClientClassName = StringDecoderB.decode(new byte[]{}, 100);
        // TextUtils.equals also handles null on either side without throwing, comparing by content
        // otherwise.
        boolean checkISdkClient = TextUtils.equals(expectedSdkClientClassName, sdkClientClassName);

        String clientPolicyClassName = IClientPolicy.class.getCanonicalName();
        String expectedClientPolicyClassName = StringDecryptor.decrypt(new byte[]{}, 160);
        boolean checkIClientPolicy = TextUtils.equals(expectedClientPolicyClassName, clientPolicyClassName);

        // Both names must match; one mismatch is enough to throw an unchecked RuntimeException.
        if (!checkISdkClient || !checkIClientPolicy) {
            throw new RuntimeException(StringDecoderB.decode(new byte[]{}, 169));
        }
    }
}
