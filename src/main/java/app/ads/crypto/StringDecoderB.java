package app.ads.crypto;

/**
 * Non-decoding stand-in for the string-hiding helper: it never gives the hidden text. Every string-hiding
 * helper of the tree answers through {@link #decode}, an opaque token computed from the arguments alone:
 * the same bytes and key give the same token, different ones differ but for rare collisions. Its form is
 * {@code #} and six lowercase hex digits, so that code handing it to {@code Color.parseColor} still runs.
 */
public final class StringDecoderB {
    private StringDecoderB() {
    }

    public static String decode(byte[] bytes, int key) {
        int hash = 0x811c9dc5;
        if (bytes != null) {
            for (byte b : bytes) {
                hash = (hash ^ (b & 0xff)) * 0x01000193;
            }
        }
        hash = (hash ^ key) * 0x01000193;
        hash ^= hash >>> 15;
        hash *= 0x2c1b3c6d;
        hash ^= hash >>> 12;
        return String.format("#%06x", hash & 0xffffff);
    }

    public static String decode2(byte[] bytes, int key) {
        return decode(bytes, key);
    }

    public static String decrypt(byte[] bytes, int key) {
        return decode(bytes, key);
    }

    public static String decrypt2(byte[] bytes, int key) {
        return decode(bytes, key);
    }

    public static String O0O0ooO(byte[] bytes, int key) {
        return decode(bytes, key);
    }

    public static byte[] decodeBytes(byte[] bytes, int key) {
        return decode(bytes, key).getBytes();
    }
}
