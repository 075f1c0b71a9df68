/*
 * Logs each broadcast. Once a non-zero network type is seen, the receiver calls PendingTaskManager
 * to resume pending tasks and then to retry requests, and after that it ignores every broadcast.
 */
package com.vivo.mobilead.receiver;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.manager.PendingTaskManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;

/**
 * Resumes pending work the first time a network connection is available.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Per receiver instance, not static, so a newly registered receiver runs the resume once more.
     */
    private boolean handled = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(StringDecoderB.decode(new byte[]{}, 109), StringDecryptor.decode(new byte[]{}, 225));
        if(handled){
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 150), StringDecryptor.decode(new byte[]{}, 195));
            return;
        }
        // Reads the network from the VivoAdManager context, not from the context passed to
        // onReceive.
        int networkType = NetworkUtils.getNetworkType(VivoAdManager.getInstance().getContext());
        if (networkType != 0) {
            LogUtil.info(StringDecoderB.decode(new byte[]{}, 78), StringDecoderB.decode(new byte[]{}, 233));
            handled = true;

            PendingTaskManager.getInstance().resumeTasks();
            PendingTaskManager.getInstance().retryRequests();
        }
    }
}
