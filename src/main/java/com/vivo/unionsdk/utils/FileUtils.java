/*
 * Stream-based file helpers. copyToFile and digest both read through an 8 KB buffer, turn any
 * exception into false or null with a log line, and close their streams in finally through
 * closeQuietly, which swallows close errors. delete removes a folder tree depth first.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public final class FileUtils {

    private FileUtils() {
    }

    /** Writes the stream to the file (replacing it); closes the stream too when asked. */
    public static boolean copyToFile(InputStream in, File target, boolean closeInput) {
        OutputStream out = null;
        try {
            // Missing parent folders are created first. If that fails, opening the output stream
            // throws and the copy returns false.
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing target, so a copy that fails midway leaves a
            // partial file behind.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy failed: " + target, e);
            return false;
        } finally {
            closeQuietly(out);
            // With closeInput set, the input is closed even when the copy fails; otherwise the
            // caller still owns the stream and must close it.
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    /** The file's digest under the given algorithm, in upper-case hex; null when it cannot be read. */
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            // Each digest byte becomes two upper-case hex digits, so SHA-256 gives 64 characters.
            return Helpers.toHex(md.digest());
        } catch (Exception e) {
            LOG.e("FileUtils", "digest failed: " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Deletes a file or a whole folder. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so only folders recurse. Children go first
        // because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
