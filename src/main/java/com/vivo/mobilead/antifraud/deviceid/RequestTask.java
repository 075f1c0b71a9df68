package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.report.ContextHolder;

/**
 * Answers a device id request: with the id already known, unless the cache is to be cleared, else by asking
 * the server, whose answer goes to the callback.
 */
final class RequestTask implements Runnable {
    private final DeviceIdProvider provider;
    private final boolean clearCache;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    RequestTask(DeviceIdProvider provider, boolean clearCache, VivoAntiFraud.IDeviceIdCallback callback) {
        this.provider = provider;
        this.clearCache = clearCache;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (clearCache) {
            ContextHolder.cachedId = null;
        } else if (!TextUtils.isEmpty(ContextHolder.cachedId)
                || !TextUtils.isEmpty(DeviceIdManager.getInstance().getHashedId())) {
            if (callback != null) {
                callback.onSuccess(provider.getDeviceId());
            }
            return;
        }
        VivoAntiFraud.setServerIdCallback(callback);
        DeviceIdProvider.getSettings(provider).start2();
    }
}
