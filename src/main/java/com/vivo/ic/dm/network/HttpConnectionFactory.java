/*
 * Opens URL connections for the download library. A given proxy always wins; otherwise it looks
 * among the system's networks for a connected one of the asked type and opens through it, falling
 * back to the default route. The singleton holds no state, so callers on any thread share nothing.
 */
package com.vivo.ic.dm.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.vivo.ic.BaseLib;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/** Opens connections for the download library, over the network of the asked type when one is connected. */
public final class HttpConnectionFactory {
    private static final HttpConnectionFactory INSTANCE = new HttpConnectionFactory();

    private HttpConnectionFactory() {
    }

    public static HttpConnectionFactory getInstance() {
        return INSTANCE;
    }

    /** networkType is a ConnectivityManager.TYPE_* value; any other value uses the default network. */
    public URLConnection createConnection(URL url, Proxy proxy, int networkType) throws IOException {
        if (proxy != null) {
            return url.openConnection(proxy);
        }
        Network network = findNetwork(networkType);
        // Opening through a Network sends the request over that interface even when another
        // network is the default.
        return network != null ? network.openConnection(url) : url.openConnection();
    }

    @SuppressWarnings("deprecation")
    private static Network findNetwork(int networkType) {
        Context context = BaseLib.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // The first connected network of the asked type wins; with no context, no manager or no
        // match, null makes the caller use the default network.
        for (Network network : manager.getAllNetworks()) {
            NetworkInfo info = manager.getNetworkInfo(network);
            if (info != null && info.isConnected() && info.getType() == networkType) {
                return network;
            }
        }
        return null;
    }
}
