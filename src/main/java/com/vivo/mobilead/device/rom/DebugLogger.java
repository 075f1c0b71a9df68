/*
 * Forwards messages to LogUtil.debug under a fixed tag, but only while the static enabled flag,
 * which starts false, is true.
 */
package com.vivo.mobilead.device.rom;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.util.LogUtil;

public final class DebugLogger {

    private static boolean enabled = false;

    public static void log(Object msg) {
        if (!enabled) return;

        String content = msg == null ? StringDecoder.decode(new byte[]{}, 187) : msg.toString();
        LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 5), content);
    }
}
