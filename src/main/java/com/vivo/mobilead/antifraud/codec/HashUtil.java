package com.vivo.mobilead.antifraud.codec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.report.ContextHolder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/** Digests, the gzip+Base64 report encoding, file reading and the permission check of the anti-fraud part. */
public final class HashUtil {
    private HashUtil() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** MD5 of the text as lower-case hex, or null when it cannot be computed. */
    public static String digest(String text) {
        try {
            return digestHex(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static String digestHex(byte[] data) throws IOException {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** Gzips the bytes and returns them as Base64 without line breaks. */
    public static String encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            gzip.close();
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Whether the app holds the permission. */
    public static boolean hasPermission(String permission) {
        Context context = ContextHolder.context;
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            close(in);
        }
    }

    public static JSONObject serialize(ReportInfo info) {
        return info.toJsonObject();
    }
}
