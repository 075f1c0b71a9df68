package com.vivo.mobilead.antifraud;

import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;
import com.vivo.mobilead.antifraud.report.ContextHolder;

import java.util.Set;

/**
 * Entry of the anti-fraud part: holds the options the host hands it and the callback that waits for the
 * server's device id.
 */
public final class VivoAntiFraud {
    public static VivoOption option;
    private static IDeviceIdCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    /**
     * Fills the holders the anti-fraud classes read, starts sending the device fingerprint and opens the device
     * id stores.
     */
    public static void init(Context context, VivoOption vivoOption) {
        ContextHolder.context = context.getApplicationContext();
        option = vivoOption;
        DeviceIdProvider.getInstance().startCollecting();
        DeviceIdManager.getInstance().init(vivoOption.getAppId(), Build.SERIAL);
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public static void setServerIdCallback(IDeviceIdCallback callback) {
        serverIdCallback = callback;
    }

    public interface IDeviceIdCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    /** Options of the host app; serverUrl is where the device id requests go (none by default). */
    public static class VivoOption {
        public boolean enabled = true;
        public boolean secureMode;
        public String appId;
        public String appKey;
        public String packageName;
        public String posId;
        public String serverUrl;
        public Set<String> disabledItems;

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isSecureMode() {
            return secureMode;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPosId() {
            return posId;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public Set<String> getDisabledItems() {
            return disabledItems;
        }
    }
}
