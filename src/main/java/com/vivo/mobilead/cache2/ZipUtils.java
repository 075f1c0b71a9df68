/*
 * Extracts a ZIP stream into a destination directory, creating missing directories top-down below
 * the first existing ancestor, and offers recursive deletion, optionally on a background thread.
 * unzip reports failure by returning false instead of throwing. deleteAsync serializes deletions
 * on the class lock, while deleteRecursively called directly takes no lock.
 */
package com.vivo.mobilead.cache2;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Returns true only if every entry was written; any exception is logged and yields false, and
     * files already extracted are left on disk.
     */
    public static boolean unzip(final String destDir, final InputStream in) {
        final File dest = new File(destDir);
        FileOutputStream fos = null;
        ZipInputStream zip = null;
        try {
            if (!dest.exists()) {
                mkdirs(dest);
            }
            // Each entry path is built by appending the entry name to the absolute destination
            // plus a decoded suffix.
            String baseDirectory = dest.getAbsolutePath() + StringDecryptor.decrypt2(new byte[]{}, 210);
            Charset charset = Charset.forName(StringDecoderB.decode(new byte[]{}, 45));
            zip = new ZipInputStream(in,charset);
            byte[] buf = new byte[4096 * 5];
            int len;
            ZipEntry ze;
            while ((ze = zip.getNextEntry()) != null) {
                File file = new File(baseDirectory + ze.getName());
                // An entry whose name contains the decoded string aborts the whole extraction with
                // false, and the finally block still closes the streams.
                if (ze.getName().contains(StringDecryptor.decrypt2(new byte[]{}, 189))) {
                    return false;
                }
                if (ze.isDirectory()) {
                    mkdirs(file);
                } else {
                    try {
                        // An existing file is removed first so createNewFile below starts fresh; a
                        // failed delete is ignored.
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    createFileWithParents(file);
                    fos = new FileOutputStream(file);
                    // Reads in 4096-byte chunks; a zero-length read is retried once, and a second
                    // zero is treated as an I/O error rather than looping forever.
                    while ((len = zip.read(buf, 0, 4096)) >= 0) {
                        if (len == 0) { // 读到0字节时再读一次
                            len = zip.read(buf, 0, 4096);
                        }
                        if (len < 0) {
                            break;
                        }
                        if (len == 0) {
                            closeQuietly(fos);
                            throw new IOException(StringDecryptor.decrypt2(new byte[]{}, 177));
                        }
                        fos.write(buf, 0, len);
                    }
                    closeQuietly(fos);
                }
            }
        } catch (final Exception e) {
            LogUtil.e(StringDecoderB.decode(new byte[]{}, 13), e.getMessage());
            return false;
        } finally {
            // After an exception mid-entry fos is still open here; after a normal finish it refers
            // to an already closed stream, so flush failures are swallowed.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (Exception e) {
                }
                closeQuietly(fos);
            }
            if (zip != null) {
                closeQuietly(zip);
            }
        }
        return true;
    }

    /**
     * 删除文件或目录，若为目录则递归删除
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        // Null or missing paths are ignored; children are deleted before their directory, and
        // failed deletes go unreported.
        if (null == file || !file.exists())
            return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (null != children && children.length > 0)
                for (File child : children)
                    deleteRecursively(child);
        }
        file.delete();
    }

    private static boolean mkdirs(File dest) {
        try {
            // Walks up from dest pushing each missing directory, then pops them so parents are
            // made before children; e.g. for a/b/c with only a present, b is made, then c.
            Stack<File> dirs = new Stack<File>();
            while (dest != null) {
                if (dest.exists()) {
                    break;
                } else {
                    dirs.push(dest);
                    dest = dest.getParentFile();
                }
            }
            boolean result = true;
            while (dirs.size() > 0) {
                File fsDir = dirs.pop();
                // Once one mkdir fails, the rest are skipped and false is returned; an exception
                // also yields false.
                if (result) {
                    result = fsDir.mkdir();
                }
            }
            return result;
        } catch (Exception e) {
        }
        return false;
    }

    /** Closes 'closeable', ignoring anything it throws. Does nothing if 'closeable' is null. */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    public static void deleteAsync(final String path) {
        ThreadHelper.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    // The class lock keeps async deletions from overlapping; empty paths return
                    // before taking it.
                    synchronized (ZipUtils.class) {
                        deleteRecursively(new File(path));
                    }
                } catch (Throwable e) {
                    LogUtil.e(StringDecryptor.decrypt2(new byte[]{}, 80), e.getMessage());
                }
            }
        });
    }

    /**
     * The result of creating the parents is not checked; if that failed, createNewFile throws
     * IOException, which unzip turns into false.
     */
    private static boolean createFileWithParents(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            mkdirs(parentFile);
        }
        try {
            return file.createNewFile();
        } catch (IOException exception) {
            throw exception;
        }
    }
}
