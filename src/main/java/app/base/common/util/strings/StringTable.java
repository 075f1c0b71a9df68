package app.base.common.util.strings;

import app.ads.crypto.StringDecoderB;

/** Non-decoding stand-in for a string-hiding helper: it answers with {@link StringDecoderB#decode}'s opaque token. */
public final class StringTable {
    private StringTable() {
    }

    public static String get(byte[] bytes, int key) {
        return StringDecoderB.decode(bytes, key);
    }
}
