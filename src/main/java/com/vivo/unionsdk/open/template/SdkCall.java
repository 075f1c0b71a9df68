package com.vivo.unionsdk.open.template;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client2.SdkManager;

/** A named call into the SDK client, answered through its callback as a string map. */
public class SdkCall {
    private final String call;
    private Context context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Activity activity) {
        this.context = activity;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Hands the call to the SDK's client (queued until the client is ready). */
    public void call() {
        SdkManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
