package com.vivo.mobilead.device.rom;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import logging.LogPrinter;

public final class DebugLogger {

    private static boolean enabled = false;

    public static void log(Object msg) {
        if (!enabled) return;

        String content = msg == null ? StringDecoder.decode(new byte[]{}, 187) : msg.toString();
        LogPrinter.debug(StringDecryptor.decrypt(new byte[]{}, 5), content);
    }
}
