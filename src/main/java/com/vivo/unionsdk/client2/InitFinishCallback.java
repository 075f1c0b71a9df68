/*
 * Runs when client initialization finishes. It passes the event on to the manager's registered
 * init callback if one is set, then stores the finish time on the shared stability record and logs
 * that record.
 */
package com.vivo.unionsdk.client2;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

class InitFinishCallback implements SdkInitCallback {
    final long startTime;
    final InitLoadCallback loadCallback;
    public InitFinishCallback(InitLoadCallback loadCallback, long startTime) {
        this.loadCallback = loadCallback;
        this.startTime = startTime;
    }

    public void onInitFinished() {
        if (SdkManager.getInitCallback(this.loadCallback.sdkManager) != null) {
            SdkManager.getInitCallback(this.loadCallback.sdkManager).onInitFinished();
        }
        // startTime is the initStart that InitLoadCallback took right after recording the load
        // duration, so this span covers the stability report plus the UI-thread init.
        this.loadCallback.record.finishDuration = System.currentTimeMillis() - startTime;
        String record = StringDecoderB.decode2(new byte[]{ }, 242) + this.loadCallback.record;
        LOG.d(StringDecryptor.decrypt2(new byte[]{ }, 98), record);
    }
}
