package app.ads.crypto;

/** Non-decoding stand-in for a string-hiding helper: it answers with {@link StringDecoderB#decode}'s opaque token. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decrypt(byte[] bytes, int key) {
        return StringDecoderB.decode(bytes, key);
    }
}
