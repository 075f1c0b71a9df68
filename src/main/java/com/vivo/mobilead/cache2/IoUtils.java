package com.vivo.mobilead.cache2;

import app.ads.crypto.StringDecoderB;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {

    static final Charset CHARSET = Charset.forName(StringDecoderB.decode(new byte[]{}, 168));

    static {
        Charset.forName(StringDecoderB.decode(new byte[]{}, 115));
    }

    public static void deleteDirectoryContents(File path) throws IOException {
        File[] files = path.listFiles();
        if (files == null) {
            throw new IOException(StringDecoderB.decode(new byte[]{}, 192) + path);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectoryContents(file);
            }
            if (!file.delete()) {
                throw new IOException(StringDecoderB.decode(new byte[]{}, 38) + file);
            }
        }
    }

    /**
     * Closes each of {@code closeables}, ignoring any checked exceptions. Skips null ones.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (RuntimeException rethrown) {
                    throw rethrown;
                } catch (Exception ignored) {
                }
            }
        }
    }

}
