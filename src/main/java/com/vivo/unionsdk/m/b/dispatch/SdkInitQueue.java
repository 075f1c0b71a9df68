/*
 * Buffers MethodCalls and replays them in FIFO order against the SDK client. start stores the
 * client, posts initSdk to the UI thread, then starts a drain. enqueue adds a call and also starts
 * a drain. Each drain posts one UI-thread task per call; the task runs one call and then schedules
 * the next. Calls are only scheduled once start has set the client, and the first drain is posted
 * after the init task.
 */
package com.vivo.unionsdk.m.b.dispatch;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkInitQueue {
    private ISdkClient client;
    /**
     * Capacity is 100; offer returns false when the queue is full, so a 101st pending call is not
     * queued and enqueue gives no signal of that.
     */
    private ArrayBlockingQueue<MethodCall> pendingCalls = new ArrayBlockingQueue<>(100);

    public void start(ISdkClient client, final Context context, final String appId,
                      final Map<String, String> params, final SdkInitCallback sdkInitCallback,
                      final InitCallback initCallback) {
        // The client must be set before processNext runs, because the drain does nothing while it
        // is null; calls enqueued before start wait in the queue until this point.
        this.client = client;
        runInit(context, appId, params, sdkInitCallback, initCallback);
        processNext();
    }

    private void runInit(final Context context, final String appId, final Map<String, String> params,
                         final SdkInitCallback sdkInitCallback,
                         final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    byte[] emptyBytes = {};
                    LOG.d(StringDecryptor.decrypt2(emptyBytes, 206), StringDecryptor.decrypt2(emptyBytes, 148));
                    SdkInitQueue.this.client.initSdk(context, appId, params, sdkInitCallback, initCallback);
                } catch (Throwable error) {
                    byte[] emptyBytes = {};
                    LOG.e(StringDecoderB.decrypt2(emptyBytes, 106), StringDecryptor.decrypt2(emptyBytes, 41));
                    SdkManager.getInstance().getProxyClient().onCrash(error);
                }
            }
        });
    }

    /**
     * May be called before start; the call then stays queued until start sets the client and
     * drains it.
     */
    public void enqueue(MethodCall methodCall) {
        this.pendingCalls.offer(methodCall);
        processNext();
    }

    // Runs queued calls one at a time on the UI thread once a client is set.
    private void processNext() {
        byte[] emptyBytes = {};
        LOG.d(StringDecoderB.decrypt2(emptyBytes, 131), StringDecryptor.decrypt2(emptyBytes, 211));
        if (!this.pendingCalls.isEmpty() && this.client != null) {
            LOG.d(StringDecoderB.decrypt2(emptyBytes, 188), StringDecryptor.decrypt2(emptyBytes, 191));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Rechecked on the UI thread because several drain chains can be running, one
                    // per enqueue, and another may already have taken the last call; without the
                    // check poll would return null.
                    if (!SdkInitQueue.this.pendingCalls.isEmpty()) {
                        SdkInitQueue.this.pendingCalls.poll().invoke(SdkInitQueue.this.client);
                    }
                    // Reschedules instead of looping, so each queued call gets its own UI-thread
                    // task and other UI work can run between calls.
                    SdkInitQueue.this.processNext();
                }
            });
        }
    }
}
