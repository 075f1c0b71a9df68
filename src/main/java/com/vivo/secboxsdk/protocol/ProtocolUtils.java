package com.vivo.secboxsdk.protocol;

/**
 * Byte helpers of the packet format; numbers are big-endian.
 */
public final class ProtocolUtils {
    private ProtocolUtils() {
    }

    public static int readUnsignedShort(byte[] bytes) {
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }
}
