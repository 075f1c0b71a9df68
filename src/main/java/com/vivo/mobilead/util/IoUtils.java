package com.vivo.mobilead.util;

import java.io.Closeable;

/** Stream helpers of the ad SDK. */
public class IoUtils {

    /** Closes each of {@code closeables}, ignoring failures to close; skips null ones. */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
