/*
 * Gates Android log output behind a static enabled flag and a minimum priority level, both shared
 * by every logging method. Each public method checks the flag and compares the level with the
 * Android priority constant, then builds the text through buildMessage and writes it with the
 * matching Log call.
 */
package com.vivo.mobilead.antifraud.codec;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.util.Log;

public final class AdLogger {
    public static String logTag;
    private static boolean enabled;
    private static int level;

    static {
        // Logging starts off, so nothing is written until setEnabled(true) is called.
        enabled = false;
        // With the level at WARN, debug and info stay silent even when enabled, because their
        // priorities are below WARN; warn and error pass.
        AdLogger.level = Log.WARN;
        AdLogger.logTag = StringUtils.decode(StringDecryptor.decrypt2(new byte[]{}, 0x10));
    }

    // Prefixes the formatted message with the current thread id; String[] arguments are joined first.
    private static String buildMessage(String message, Object... args) {
        // String arrays are replaced inside the args array itself, so an array passed explicitly
        // by a caller is changed.
        for (int i = 0; i < args.length; ++i) {
            if (args[i] instanceof String[]) {
                args[i] = AdLogger.joinStrings(((String[]) args[i]));
            }
        }

        // String.format throws if the pattern does not match the arguments, and that exception
        // reaches the logging caller.
        return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 0x89)).append(Thread.currentThread().getId()).append(StringDecryptor.decrypt2(new byte[]{}, 0x2E)).append(String.format(message, args)).toString();
    }

    private static String joinStrings(String[] array) {
        // The early return keeps the last-element access below from indexing at -1.
        if (array.length == 0) {
            return StringDecoderB.decrypt(new byte[]{-102, -57}, 0xC1);
        }

        StringBuilder builder = new StringBuilder(StringDecoderB.decrypt(new byte[]{16}, 75));
        int index;
        // Every element but the last gets a separator; the last is appended after the loop, so no
        // trailing separator appears.
        for (index = 0; index < array.length - 1; ++index) {
            builder.append(array[index]).append(StringDecryptor.decrypt2(new byte[]{}, 0x04));
        }

        return builder.append(array[array.length - 1]).append(StringDecryptor.decrypt2(new byte[]{}, 0x9D)).toString();
    }

    private static void setLevel(int newLevel) {
        AdLogger.level = newLevel;
    }

    public static void debug(String tag, String message, Object... args) {
        if (AdLogger.enabled && AdLogger.level <= Log.DEBUG) {
            Log.d(tag, AdLogger.buildMessage(message, args));
        }
    }

    public static void logThrowable(Throwable throwable) {
        if (AdLogger.enabled) {
            throwable.printStackTrace();
        }
    }

    private static void setEnabled(boolean newEnabled) {
        AdLogger.enabled = newEnabled;
    }

    public static void warn(String tag, String message, Object... args) {
        if (AdLogger.enabled && AdLogger.level <= Log.WARN) {
            Log.w(tag, AdLogger.buildMessage(message, args));
        }
    }

    public static void error(String tag, String message, Object... args) {
        if (AdLogger.enabled && AdLogger.level <= Log.ERROR) {
            Log.e(tag, AdLogger.buildMessage(message, args));
        }
    }

    public static void info(String tag, String message, Object... args) {
        if (AdLogger.enabled && AdLogger.level <= Log.INFO) {
            Log.i(tag, AdLogger.buildMessage(message, args));
        }
    }

    private static void verbose(String tag, String message, Object... args) {
        if (AdLogger.enabled && AdLogger.level <= Log.VERBOSE) {
            Log.v(tag, AdLogger.buildMessage(message, args));
        }
    }

    // Logs regardless of the enabled flag.
    private static void errorUnchecked(String tag, String message, Object... args) {
        // At the default WARN level this check passes, so these messages appear even before
        // setEnabled is called.
        if (AdLogger.level <= Log.ERROR) {
            Log.e(tag, AdLogger.buildMessage(message, args));
        }
    }
}
