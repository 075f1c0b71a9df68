package com.vivo.unionsdk.plugin;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * The session for a game-center app that is missing or too old for the service link. Such an app serves nothing
 * here, so the session reports at once that no service is there, and the SDK goes on without it.
 */
public class LegacySession extends Session {
    static final int RESULT_NO_SERVICE = 4;

    public LegacySession(Context context, String appKey, int clientType, SessionListener listener) {
        super(context, appKey, clientType, listener);
    }

    @Override
    public void start() {
        LOG.i("LegacySession", "no service link for " + appKey);
        listener.onSessionResult(RESULT_NO_SERVICE);
    }
}
