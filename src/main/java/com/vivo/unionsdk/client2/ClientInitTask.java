/*
 * Start-up step run as a task: doTask takes the SdkManager from the load callback and calls its
 * init queue's start with the manager's remote client and config params, the callback's context,
 * app id and init callback, and the finish callback given here.
 */
package com.vivo.unionsdk.client2;

import com.vivo.unionsdk.utils.SafetyTask;

import java.util.Map;

/** Starts the chosen client with the game's app id and config, then replays the calls queued meanwhile. */
class ClientInitTask extends SafetyTask {
    private final InitLoadCallback loadCallback;
    private final InitFinishCallback finishCallback;

    ClientInitTask(InitLoadCallback loadCallback, InitFinishCallback finishCallback) {
        this.loadCallback = loadCallback;
        this.finishCallback = finishCallback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doTask() {
        SdkManager manager = loadCallback.sdkManager;
        SdkManager.getInitQueue(manager).start(SdkManager.getRemoteClient(manager), loadCallback.context,
                loadCallback.appId, (Map<String, String>) SdkManager.getConfigParams(manager), finishCallback,
                loadCallback.info.getInitCallback());
    }
}
