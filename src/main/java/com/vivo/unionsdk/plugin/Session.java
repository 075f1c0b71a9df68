package com.vivo.unionsdk.plugin;

import android.content.Context;

/** A link to the game-center service for one game; it reports to its listener how the link came up. */
public abstract class Session {
    protected final Context context;
    protected final String appKey;
    protected int clientType;
    protected final SessionListener listener;

    public Session(Context context, String appKey, int clientType, SessionListener listener) {
        this.context = context;
        this.appKey = appKey;
        this.clientType = clientType;
        this.listener = listener;
    }

    public abstract void start();

    public void stop() {
    }

    /** Told the session's result: 0 connected, other values failed (3: bind failed, 4: no service for the old protocol). */
    public interface SessionListener {
        void onSessionResult(int result);
    }
}
