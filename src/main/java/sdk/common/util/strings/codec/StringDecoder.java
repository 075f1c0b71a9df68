package sdk.common.util.strings.codec;

import app.ads.crypto.StringDecoderB;

/** Non-decoding stand-in for a string-hiding helper: it answers with {@link StringDecoderB#decode}'s opaque token. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        return StringDecoderB.decode(bytes, key);
    }
}
