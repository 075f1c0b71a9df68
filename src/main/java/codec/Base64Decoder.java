package codec;

/** Non-decoding stand-in for the helper that unwraps hidden strings: it hands the bytes on as they are. */
public final class Base64Decoder {
    private Base64Decoder() {
    }

    public static byte[] decode(byte[] bytes, int flags) {
        return bytes == null ? new byte[0] : bytes;
    }
}
