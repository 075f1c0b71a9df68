package com.vivo.mobilead.request;

import android.content.Context;

import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.NetUtils;

/**
 * Base of the SDK's HTTP classes: running a request with retries, and whether the system lets the app use
 * the network now.
 */
public class BaseHttp {

    /** Runs this request through {@link HttpRequestTask}, trying up to {@code retries} times. */
    public Object executeWithRetry(int retries) throws RequestException {
        if (!(this instanceof ApiRequest)) {
            throw new RequestException(40216, getClass().getSimpleName());
        }
        return new HttpRequestTask((ApiRequest) this).executeWithRetry(retries);
    }

    /** Whether the system restricts the app's background data (data saver). */
    public boolean isRestricted() {
        Context context = VivoAdManager.getInstance().getContext();
        return context != null && NetUtils.isRestricted(context);
    }

    /** Whether the app may still use the network: restricted background data does not apply in the foreground. */
    public boolean isAllowed() {
        return !ActivityTracker.getInstance().isInBackground();
    }
}
