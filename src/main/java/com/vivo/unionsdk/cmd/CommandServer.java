package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * The answering side of the command link inside an SDK process other than the game's main one. No client there
 * registers its type, so a caller gets the SDK's default app type.
 */
public final class CommandServer {
    private static final int DEFAULT_APP_TYPE = 1;
    private static volatile CommandServer sInstance;

    private CommandServer() {
    }

    public static CommandServer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CommandServer.class) {
                if (sInstance == null) {
                    sInstance = new CommandServer();
                }
            }
        }
        return sInstance;
    }

    public int getAppType(String callerPackage) {
        return DEFAULT_APP_TYPE;
    }
}
