package com.vivo.mobilead.util.event;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AppInstallUtils;
import com.vivo.mobilead.util.ClickHandler;
import com.vivo.mobilead.util.broadcast.BroadcastManager;
import com.vivo.mobilead.util.broadcast.EventMessage;

/**
 * Ad events by broadcast: a listener registers for the events of its ad (keyed by the ad's app package,
 * else its id); an event for the ad whose app is now installed opens the app.
 */
public class EventDispatcher {
    public static void register(AdModel adModel, EventListener listener) {
        String key = keyOf(adModel);
        BroadcastManager manager = BroadcastManager.getInstance();
        if (!manager.hasListener(key, listener)) {
            manager.addListener(key, listener);
        }
        manager.ensureReceiver(key);
    }

    public static void handleEvent(EventMessage event, AdModel adModel, Activity activity) {
        if (event == null || adModel == null || !keyOf(adModel).equals(event.getKey())) {
            return;
        }
        if (adModel.isApp() && AppInstallUtils.isInstalled(activity, adModel.getAppInfo().getPackageName())) {
            ClickHandler.handleClick(activity, adModel, null);
        }
    }

    private static String keyOf(AdModel adModel) {
        if (adModel.getAppInfo() != null && adModel.getAppInfo().getPackageName() != null) {
            return adModel.getAppInfo().getPackageName();
        }
        return String.valueOf(adModel.getAdId());
    }
}
