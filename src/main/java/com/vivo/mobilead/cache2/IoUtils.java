/*
 * Holds shared I/O helpers: a charset resolved from a decoded name, a recursive routine that
 * empties a directory, and a close that swallows checked exceptions but rethrows runtime ones.
 */
package com.vivo.mobilead.cache2;

import app.ads.crypto.StringDecoderB;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

final class IoUtils {

    /**
     * LineReader's constructor rejects any charset that is not equal to this one.
     */
    static final Charset CHARSET = Charset.forName(StringDecoderB.decode(new byte[]{}, 168));

    static {
        Charset.forName(StringDecoderB.decode(new byte[]{}, 115));
    }

    /**
     * Empties path depth-first and leaves path itself in place; the first failed listing or delete
     * throws and stops the walk, and deletions already done stay done.
     */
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
     * Closes {@code closeable}, ignoring any checked exceptions. Does nothing if {@code closeable} is null.
     */
    public static void closeQuietly(Closeable closeable) {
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
