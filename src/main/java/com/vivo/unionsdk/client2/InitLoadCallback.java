/*
 * Receives the loaded client from ClientLoader, stores it in SdkManager, records the load time and
 * reports stability, then schedules client initialization on the UI thread. It carries the init
 * arguments (context, app id, config) and the shared StabilityRecord, so ClientInitTask and
 * InitFinishCallback can reach them through this object.
 */
package com.vivo.unionsdk.client2;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

class InitLoadCallback implements ClientLoader.ClientCallback {
    final StabilityReporter.StabilityRecord record;
    final ClientLoader loader;
    final long startTime;
    final String appId;
    final VivoConfigInfo info;
    final Context context;
    final SdkManager sdkManager;
    public InitLoadCallback(SdkManager sdkManager, ClientLoader clientLoader, StabilityReporter.StabilityRecord record, long startTime, Context context, String appId, VivoConfigInfo vivoInfo) {
        this.sdkManager = sdkManager;
        this.loader = clientLoader;
        this.record = record;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.info = vivoInfo;
    }

    @Override
    public void onClientReady(ISdkClient sdkClient, int loadResult) {
        String tip = StringDecoderB.decode2(new byte[]{ }, 42) + sdkClient.getClass().getClassLoader();
        LOG.d(StringDecryptor.decrypt2(new byte[]{ }, 191), tip);
        // Both the ready client and the loader's own client are stored. remoteClient also decides
        // which class loader getClientClassLoader returns, and it silences the proxy's
        // missing-client warning.
        SdkManager.setRemoteClient(this.sdkManager, sdkClient);
        SdkManager.setLoadedClient(this.sdkManager, this.loader.getClient());
        // The load time runs from the start captured in SdkManager.initialize up to this callback.
        // initStart then begins the separate finish timing.
        this.record.loadDuration = System.currentTimeMillis() - this.startTime;
        long initStart = System.currentTimeMillis();
        StabilityReporter.report(this.context, loadResult, this.record);
        InitFinishCallback callback = new InitFinishCallback(this, initStart);
        ThreadUtils.runOnUiThread(new ClientInitTask(this, callback));
    }
}
