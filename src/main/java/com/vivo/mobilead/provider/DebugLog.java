/*
 * Gated logging: both methods forward to LogUtil only while debugEnabled is true, and nothing
 * shown in this class ever sets it from false.
 */
package com.vivo.mobilead.provider;

import com.vivo.mobilead.util.LogUtil;

public class DebugLog {
    private static volatile boolean debugEnabled = false;

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            LogUtil.debug(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            LogUtil.error(tag, message);
        }
    }
}
