/*
 * Resolves cache and private directories through the application context and creates nested ones
 * on demand. It then reads, writes, copies and moves files inside them, with strings encoded
 * through CharsetHolder.CHARSET. writeBytesAtomically writes over an existing target by way of a
 * temporary sibling that is then renamed onto it. Most helpers turn null, missing or failed input
 * into null or false, but writeStringToFile, writeBytesToFile and writeBytesAtomically let write
 * errors propagate to the caller.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.context.AppContext;
import encoding.CharsetHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public class FileUtils2 {
    /**
     * Tag passed to Logger.errorWithTag when touchCacheFile fails.
     */
    public static final String LOG_TAG = StringDecoderB.decode(new byte[]{}, 103);

    public static File getCacheSubDir() {
        File appCacheDir = getAppCacheDir();
        if (appCacheDir == null) {
            return null;
        }

        // The subdirectory sits below getAppCacheDir, which sits below getCacheRoot; mkdirs'
        // result is ignored, so touchCacheFile checks exists() itself.
        File cacheSubDir = new File(appCacheDir, StringDecoderB.decode(new byte[]{}, 112));
        
        if (!cacheSubDir.exists()) {
            cacheSubDir.mkdirs();
        }
        
        return cacheSubDir;
    }

    public static File getAppCacheDir() {
        File cacheRoot = getCacheRoot();
        File appCacheDir = new File(cacheRoot, StringDecryptor.decrypt2(new byte[]{}, 81));
        
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        
        return appCacheDir;
    }

    public static File getCacheRoot() {
        File externalCacheDir = AppContext.getInstance().getAppContext().getApplicationContext().getExternalCacheDir();
        File cacheDir = AppContext.getInstance().getAppContext().getApplicationContext().getCacheDir();

        // External cache is preferred; the internal cache directory is used when
        // getExternalCacheDir returns null, for example when external storage is unavailable.
        return externalCacheDir == null ? cacheDir : externalCacheDir;
    }

    public static File getInternalCacheDir() {
        // Unlike getAppCacheDir, this always uses internal cache storage and does not create the
        // subdirectory.
        return new File(AppContext.getInstance().getAppContext().getCacheDir(), StringDecryptor.decrypt2(new byte[]{}, 39));
    }

    public static String readFileToString(File file) {
        byte[] fileBytes = readFileBytes(file);
        // A missing or unreadable file yields null rather than an empty string.
        return fileBytes != null ? new String(fileBytes, CharsetHolder.CHARSET) : null;
    }

    public static byte[] readFileBytes(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);

            // The buffer is sized from available(), and one read call is made into it.
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            return buffer;
        } catch (IOException e) {
            // read failure yields null
        } finally {
            // Closing in finally releases the stream on both the success and failure paths; close
            // errors are swallowed.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException ignored) {}
        }
        return null;
    }

    public static void writeStringToFile(File file, String str) throws Exception {
        // Null or empty input returns without an exception and leaves any existing file untouched.
        if (file == null || TextUtils.isEmpty(str)) {
            return;
        }

        writeBytesAtomically(file, str.getBytes(CharsetHolder.CHARSET));
    }

    public static void writeBytesToFile(File file, byte[] data) throws Exception {
        if (file == null || data == null || data.length == 0) {
            return;
        }

        BufferedOutputStream bos = null;
        try {
            // FileOutputStream truncates any existing contents before the write.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(data);
            bos.flush();
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }

    public static boolean writeStringSafely(File file, String str) {
        if (file == null || TextUtils.isEmpty(str)) {
            return false;
        }
        // Same encoding as writeStringToFile, but failures become false instead of throwing, and
        // no temporary file is used.
        return writeBytesSafely(file, str.getBytes(CharsetHolder.CHARSET));
    }

    public static boolean writeBytesSafely(File file, byte[] data) {
        // Unlike writeBytesToFile, an empty array is accepted and truncates the file to zero
        // length.
        if (file == null || data == null) {
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void writeBytesAtomically(File file, byte[] data) throws Exception {
        if (file == null || data == null || data.length == 0) {
            return;
        }

        // Parent directories are created first so that both the temporary file and the direct
        // write can be opened.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }

        // An existing target gets a sibling file whose name carries the thread name and
        // System.nanoTime(), so concurrent writers use distinct temporary names, and renameTo then
        // moves it onto the target; a new target is written directly.
        if (file.exists()) {
            File tempFile = new File(parent,
                    file.getName() + StringDecoderB.decode(new byte[]{}, 43)
                    + Thread.currentThread().getName()
                    + StringDecoderB.decode(new byte[]{}, 62)
                    + System.nanoTime());

            writeBytesToFile(tempFile, data);
            tempFile.renameTo(file);
        } else {
            writeBytesToFile(file, data);
        }
    }

    public static String digestString(String input) {
        return DigestUtils.digestString(input);
    }

    /**
     * Any exception from close is swallowed, not just IOException.
     */
    public static void closeQuietly(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception ignored) {}
    }

    public static void closeQuietly(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (Exception ignored) {}
    }

    public static File getPrivateDir() {
        // Context.getDir creates the named directory in the app's private data area if it is
        // absent.
        return AppContext.getInstance().getAppContext().getDir(StringDecoderB.decode(new byte[]{}, 50), Context.MODE_PRIVATE);
    }

    public static File getPrivateDataDir() {
        File dataDir = new File(getPrivateDir(), StringDecoderB.decode(new byte[]{}, 250));
        
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        
        return dataDir;
    }

    public static File getPrivateFile(String fileName) {
        // fileName is appended as-is after a separator, so a name containing separators resolves
        // to a nested path.
        return new File(getPrivateDir().getAbsolutePath() + File.separator + fileName);
    }

    public static File getPrivateBackupFile(String fileName) {
        // The backup path is a fixed child that treats getPrivateFile(fileName) as a directory;
        // nothing is created here.
        return new File(getPrivateFile(fileName).getAbsolutePath() + File.separator
                + StringDecoderB.decode(new byte[]{}, 86));
    }

    /**
     * Both streams are closed in finally whatever the outcome, so the caller hands ownership of is
     * to this method.
     */
    public static boolean copyStreamToFile(InputStream is, File targetFile) {
        if (is == null || targetFile == null) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        try {
            File parentDir = targetFile.getParentFile();
            // A missing parent that cannot be created returns false before the target is opened.
            if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                return false;
            }

            fileOutputStream = new FileOutputStream(targetFile);

            // Copies in 16 KB chunks until read returns 0 or -1.
            byte[] buffer = new byte[16384];
            int len;
            while ((len = is.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, len);
            }

            return true;
        } catch (Throwable e) {
            Logger.info(String.format(StringDecryptor.decrypt2(new byte[]{}, 164), targetFile.getAbsolutePath()));
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(fileOutputStream);
        }
    }

    public static boolean moveFile(File srcFile, File targetFile) {
        if (srcFile == null || targetFile == null || !srcFile.exists()) {
            return false;
        }

        // Rename is tried first; when it fails, for example across filesystems, the file is
        // copied, and the source is deleted only after a successful copy.
        if (srcFile.renameTo(targetFile)) {
            return true;
        } else {
            try {
                // copyStreamToFile closes the FileInputStream it is given, so no close is needed
                // here.
                if (copyStreamToFile(new FileInputStream(srcFile), targetFile)) {
                    srcFile.delete();
                    return true;
                }
                return false;
            } catch (FileNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * Returns the File for fileName in the cache subdirectory, without creating it, and bumps the
     * modification time of a file that already exists; it returns null on an empty name, a missing
     * directory or an exception.
     */
    public static File touchCacheFile(String fileName) {
        try {
            File cacheDir = getCacheSubDir();

            if (!TextUtils.isEmpty(fileName) && cacheDir != null && cacheDir.exists()) {
                File file = new File(cacheDir, fileName);

                if (file.exists()) {
                    file.setLastModified(System.currentTimeMillis());
                }

                return file;
            }
        } catch (Exception e) {
            Logger.errorWithTag(LOG_TAG, StringDecryptor.decrypt2(new byte[]{}, 133), e);
        }
        return null;
    }

    public static boolean isValidZip(File file) {
        try {
            // Opening a ZipFile reads the archive structure, so a truncated, non-zip or null file
            // throws and yields false.
            new ZipFile(file).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
