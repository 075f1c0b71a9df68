/*
 * Computes a device-environment fingerprint from file-system probes, a single file's contents, and
 * comparisons of caller-supplied names and android.os.Build fields against decoded strings.
 * buildDeviceInfo is the only public entry point: it runs each probe once and joins seven flag
 * strings in a fixed order, so consumers read each flag by its position. Every probe catches its
 * own exceptions and reports false instead of throwing.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.antifraud.codec.HashUtil;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

public final class EmulatorDetector {

    private static final String[] EMULATOR_NAMES = {};

    private static final String[] BINARY_PATHS = {};

    private static final String[] DEVICE_PATHS = {};

    private static final String[] CONTENT_KEYWORDS = {};

    private static String cachedInfo = "";

    /**
     * The brand argument feeds only the name match and the product argument only the generic-name
     * check, while the property check reads Build fields directly rather than these parameters.
     */
    public static String buildDeviceInfo(String brand, String product) {
        boolean binaryFound = anyBinaryPathExists();
        boolean keywordFound = fileContainsKeyword();
        boolean deviceFound = anyDevicePathExists();
        // Held constant at false so the fourth position in the output stays filled and the later
        // flags keep their positions.
        boolean reserved = false;
        boolean nameMatched = matchesEmulatorName(brand);
        // The || chain stops at the first Build field that equals its decoded value, so the later
        // decodes are skipped once one matches.
        boolean buildPropsMatched =
                StringDecryptor.decrypt2(new byte[]{}, 236).equals(Build.BOARD) ||
                StringDecryptor.decrypt2(new byte[]{}, 190).equals(Build.BOOTLOADER) ||
                StringDecoderB.decrypt(new byte[]{}, 203).equals(Build.BRAND) ||
                StringDecryptor.decrypt2(new byte[]{}, 102).equals(Build.DEVICE) ||
                StringDecryptor.decrypt2(new byte[]{}, 42).equals(Build.MODEL) ||
                StringDecoderB.decrypt(new byte[]{}, 234).equals(Build.PRODUCT) ||
                StringDecryptor.decrypt2(new byte[]{}, 113).equals(Build.HARDWARE);
        boolean genericName = isGenericName(product);

        // Order matters: binary, keyword, device, reserved, name, build properties, generic name;
        // reordering these appends would change what every position means to the consumer.
        StringBuilder builder = new StringBuilder();
        builder.append(flagToString(binaryFound)).append(flagToString(keywordFound)).append(flagToString(deviceFound));
        builder.append(flagToString(reserved)).append(flagToString(nameMatched)).append(flagToString(buildPropsMatched)).append(flagToString(genericName));
        return builder.toString();
    }

    /**
     * Each flag becomes one of two decoded strings, so the result is seven such strings
     * concatenated.
     */
    private static String flagToString(boolean flag) {
        return flag
                ? StringDecryptor.decrypt2(new byte[]{}, 102)
                : StringDecryptor.decrypt2(new byte[]{}, 112);
    }

    /**
     * Returns on the first existing path; an exception from any probe yields false even if a later
     * path would exist.
     */
    private static boolean anyBinaryPathExists() {
        try {
            for (String path : BINARY_PATHS) {
                if (new File(path).exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Matching ignores case, and a null input simply matches nothing, because equalsIgnoreCase
     * returns false for null.
     */
    private static boolean matchesEmulatorName(String input) {
        try {
            for (String candidate : EMULATOR_NAMES) {
                if (candidate.equalsIgnoreCase(input)) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    private static boolean anyDevicePathExists() {
        try {
            for (String path : DEVICE_PATHS) {
                if (new File(path).exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    private static boolean isRootedStub() {
        return false;
    }

    /**
     * Reads one decoded file path in full and searches its text for any keyword; an unreadable or
     * missing file gives false.
     */
    private static boolean fileContainsKeyword() {
        FileInputStream in = null;
        try {
            File file = new File(StringDecoderB.decrypt(new byte[]{}, 218));
            if (file.exists() && file.canRead()) {
                // The buffer is sized from the file length, so the file's whole contents are
                // loaded into memory.
                byte[] buffer = new byte[(int) file.length()];
                try {
                    in = new FileInputStream(file);
                    in.read(buffer);
                    // Bytes are decoded with the platform default charset.
                    String content = new String(buffer);
                    for (String keyword : CONTENT_KEYWORDS) {
                        if (content.contains(keyword)) {
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    // swallow
                } finally {
                    // Runs on every exit from the inner try, including the early return on a
                    // keyword match, so the stream is released.
                    HashUtil.close(in);
                }
            }
        } catch (Throwable t) {
            // swallow
        }
        return false;
    }

    private static boolean isGenericName(String name) {
        try {
            // A null name throws NullPointerException here, which the catch turns into false;
            // toLowerCase uses the default locale.
            return name.toLowerCase().equals(StringDecryptor.decrypt2(new byte[]{}, 4));
        } catch (Exception ex) {
            return false;
        }
    }

    private static boolean hasEmulatorBuildProps() {
        // Same shape as the property check in buildDeviceInfo, but compared against a different
        // set of decoded values.
        return StringDecryptor.decrypt2(new byte[]{}, 152).equals(Build.BOARD) ||
               StringDecryptor.decrypt2(new byte[]{}, 78).equals(Build.BOOTLOADER) ||
               StringDecryptor.decrypt2(new byte[]{}, 59).equals(Build.BRAND) ||
               StringDecoderB.decrypt(new byte[]{}, 139).equals(Build.DEVICE) ||
               StringDecoderB.decrypt(new byte[]{}, 169).equals(Build.MODEL) ||
               StringDecryptor.decrypt2(new byte[]{}, 193).equals(Build.PRODUCT) ||
               StringDecryptor.decrypt2(new byte[]{}, 139).equals(Build.HARDWARE);
    }
}
