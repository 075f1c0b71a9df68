/*
 * Derives a UID-based identifier string and stores it through ContextHolderPackage.setDeviceId.
 * readUidString runs a command through execCommandOutput and parses a UID from its output. If that
 * yields 0, it falls back to the app's own ApplicationInfo.uid. formatUidName then turns the UID
 * into a string, either by formatting the UID's offset from FIRST_APPLICATION_UID or, at API 27
 * and below, through a reflective package lookup. reportUid writes the identifier only after a
 * further command produces non-empty output, and every failure is swallowed so callers see either
 * no write or a null.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.ContextHolderPackage;
import com.vivo.mobilead.antifraud.report.ContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public final class ProcessUidHelper {

    /**
     * 从命令输出中解析 UID，失败时退回应用自身 UID，再转换为标识字符串。
     */
    private static String readUidString() {
        // 0 means no UID has been found yet, and it triggers the fallback below, so a parsed UID
        // of 0 counts as not found.
        int uidValue = 0;
        try {
            String psText = execCommandOutput(StringDecoderB.decrypt(new byte[]{43, 74, 62, 30, 49, 65, 51, 92, 63, 16, 99, 6, 106, 12, 35, 64, 39, 85, 58, 79, 63}, 72));
            if (!TextUtils.isEmpty(psText)) {
                // lastIndexOf means only the final occurrence of each marker in the output counts.
                int startPos = psText.lastIndexOf(StringDecryptor.decrypt2(new byte[0], 179));
                int endPos = psText.lastIndexOf(StringDecryptor.decrypt2(new byte[0], 173));
                if (startPos >= 0) {
                    // A missing end marker (-1) makes the slice run to the end of the text. An end
                    // marker before startPos + 4 makes substring throw, which the catch below
                    // absorbs, leaving uidValue at 0.
                    int end = endPos > 0 ? endPos : psText.length();
                    String uidSection = psText.substring(startPos + 4, end);
                    // replaceAll treats its argument as a regular expression and deletes every
                    // match.
                    String cleanedUid = uidSection.replaceAll(StringDecryptor.decrypt2(new byte[0], 95), "");

                    boolean isNumeric = true;
                    if (cleanedUid == null || cleanedUid.length() == 0) {
                        isNumeric = false;
                    } else {
                        for (int k = 0; k < cleanedUid.length(); k++) {
                            if (!Character.isDigit(cleanedUid.charAt(k))) {
                                isNumeric = false;
                                break;
                            }
                        }
                    }

                    if (isNumeric) {
                        // For example, "10123" parses to 10123. A digit string beyond the int
                        // range throws NumberFormatException, which is caught, so uidValue stays
                        // 0.
                        uidValue = Integer.valueOf(cleanedUid);
                    }
                }
            }
        } catch (Exception e) {
        }

        if (uidValue == 0) {
            try {
                if (ContextHolder.context != null) {
                    uidValue = ContextHolder.context.getApplicationInfo().uid;
                }
            } catch (Exception e) {
            }
        }

        // Callers test the result with TextUtils.isEmpty, so null means no identifier.
        if (uidValue == 0) {
            return null;
        }

        return formatUidName(uidValue);
    }

    private static String formatUidName(int uidRaw) {
        // Above Android 8.1 no reflection is tried. A UID of 10123 with FIRST_APPLICATION_UID
        // 10000 passes 123 to the format pattern.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return String.format(Locale.CHINA, StringDecryptor.decrypt2(new byte[0], 96), uidRaw - android.os.Process.FIRST_APPLICATION_UID);
        }

        try {
            Class<?> packageManagerServiceClass = Class.forName(StringDecoderB.decrypt(new byte[0], 159));
            Field mPmsField = packageManagerServiceClass.getDeclaredField(StringDecryptor.decrypt2(new byte[0], 242));
            if (!mPmsField.isAccessible()) {
                mPmsField.setAccessible(true);
            }
            // get(null) reads a static field; if the field is not static it throws and the catch
            // leads to the formatted result below.
            Object pmsInstance = mPmsField.get(null);
            if (pmsInstance == null) {
                // These null checks return null directly instead of reaching the formatted
                // fallback at the end.
                return null;
            }

            Method getPackageMethod = pmsInstance.getClass().getMethod(StringDecoderB.decrypt(new byte[0], 172), int.class);
            if (getPackageMethod == null) {
                return null;
            }
            if (!getPackageMethod.isAccessible()) {
                getPackageMethod.setAccessible(true);
            }
            // The lookup receives the raw UID, not the offset used by the formatted forms.
            Object pkgResult = getPackageMethod.invoke(pmsInstance, uidRaw);
            if (pkgResult == null) {
                return null;
            }

            Field packageNameField = pkgResult.getClass().getDeclaredField(StringDecryptor.decrypt2(new byte[0], 75));
            if (!packageNameField.isAccessible()) {
                packageNameField.setAccessible(true);
            }
            // A non-String field value throws ClassCastException, which is caught, so the
            // formatted fallback is used.
            return (String) packageNameField.get(pkgResult);
        } catch (Exception e) {
        }

        // Reached on any reflection exception; it uses the same offset as the newer-API branch but
        // a different pattern.
        return String.format(Locale.CHINA, StringDecryptor.decrypt2(new byte[0], 66), uidRaw - android.os.Process.FIRST_APPLICATION_UID);
    }

    /**
     * Reading stops after the first read returning fewer than 512 bytes, including -1 at end of
     * stream. For example, 1,300 bytes delivered as 512, 512 and 276 take three reads. Each chunk
     * is decoded separately with the default charset.
     */
    private static String readStreamText(BufferedInputStream inputStream) {
        byte[] buffer = new byte[512];
        StringBuilder sb = new StringBuilder();
        while (true) {
            try {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead > 0) {
                    sb.append(new String(buffer, 0, bytesRead));
                }
                if (bytesRead < 512) {
                    break;
                }
            } catch (Exception e) {
                break;
            }
        }
        return sb.toString();
    }

    private static String execCommandOutput(String cmd) {
        Process process = null;
        BufferedInputStream bis = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            bis = new BufferedInputStream(process.getInputStream());
            // The output is read only after the process exits; any exception, including an
            // interrupted wait, returns null.
            process.waitFor();
            return readStreamText(bis);
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed and the process destroyed on every path, including the early
            // null return.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 取得 UID 标识，命令输出非空时写入 {@link ContextHolderPackage#setDeviceId(String)}。
     */
    public static void reportUid(ContextHolderPackage app) {
        try {
            String uid = readUidString();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            String firstResult = execCommandOutput(StringDecryptor.decrypt2(new byte[0], 75));
            if (TextUtils.isEmpty(firstResult)) {
                return;
            }
            // split takes a regular expression. Input made only of separator matches yields an
            // empty array, which stops here.
            String[] psParts = firstResult.split(StringDecoderB.decrypt(new byte[0], 218));
            if (psParts.length <= 0) {
                return;
            }
            // The UID string from readUidString is stored; the command output only decides whether
            // the write happens.
            app.setDeviceId(uid);
        } catch (Exception e) {
        }
    }

    /**
     * 与 {@link #reportUid(ContextHolderPackage)} 相同的流程，使用另一条命令与分隔符。
     */
    private static void reportUidFallback(ContextHolderPackage app) {
        try {
            String uid = readUidString();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            // Same gating as reportUid with a different command and separator; the identifier
            // stored is still the one from readUidString.
            String secondResult = execCommandOutput(StringDecryptor.decrypt2(new byte[0], 145));
            if (TextUtils.isEmpty(secondResult)) {
                return;
            }
            String[] appProcessParts = secondResult.split(StringDecoderB.decrypt(new byte[0], 72));
            if (appProcessParts.length <= 0) {
                return;
            }
            app.setDeviceId(uid);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false for null or empty input, and true only when every character passes
     * Character.isDigit.
     */
    private static boolean isAllDigits(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
