/*
 * Classifies the device's ROM or vendor by comparing Build.MANUFACTURER and Build.BRAND against
 * fixed strings, with Build.DISPLAY also checked in isRomFour. A few checks instead ask whether a
 * system property is non-empty. Property reads go through getProp, which looks up a class and a
 * two-String method by name through reflection and invokes it with the key and default. Any
 * failure in that call is logged through DebugLogger and turned into an empty string. The checks
 * keep no state and are recomputed on every call.
 */
package com.vivo.mobilead.device.rom;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class RomUtils {

    /**
     * 通过反射读取系统属性，失败或为空时返回空串
     */
    public static String getProp(String key, String defValue) {
        // Stays null when the lookup or call throws, and the return below maps that to an empty
        // string.
        String value = null;
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, 235));
            Method method = clazz.getMethod(StringDecryptor.decrypt(new byte[]{}, 156), String.class, String.class);
            value = (String) method.invoke(clazz, key, defValue);
        } catch (Throwable e) {
            DebugLogger.log(StringDecoder.decode(new byte[]{}, 11) + e);
        }
        // defValue only reaches the reflected call; when that call fails, the caller gets an empty
        // string rather than defValue.
        return value != null ? value : "";
    }

    public static boolean isRomOne() {
        // equalsIgnoreCase needs a whole-string match, so a value that merely contains the text
        // does not count; a match on either field is enough.
        return Build.MANUFACTURER.equalsIgnoreCase(
                StringDecryptor.decrypt(new byte[]{}, 40))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 14));
    }

    /**
     * True only when the fixed property has a non-empty value; a failed lookup reads as absent,
     * because getProp returns an empty string.
     */
    public static boolean hasRomProp() {
        return !TextUtils.isEmpty(
                getProp(StringDecoder.decode(new byte[]{}, 51), ""));
    }

    public static boolean isRomTwo() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 135)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 108))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 124));
    }

    public static boolean isRomThree() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 194)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 76))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 117));
    }

    public static boolean isRomFour() {
        return Build.MANUFACTURER.equalsIgnoreCase(
                StringDecryptor.decrypt(new byte[]{}, 51))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 191))
                || Build.DISPLAY.toUpperCase()
                .contains(StringDecoder.decode(new byte[]{}, 121));
    }

    public static boolean hasRomPropAlt() {
        // Same property test as hasRomProp, but with a different key.
        return !TextUtils.isEmpty(
                getProp(
                        StringDecryptor.decrypt(new byte[]{}, 220), ""));
    }

    public static boolean isRomFive() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 120))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 140));
    }

    public static boolean isRomSix() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 159))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 223));
    }

    public static boolean isRomSeven() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 57))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 78));
    }

    public static boolean isRomEight() {
        // Unlike the other vendor checks, this one also passes when its system property is set,
        // even if neither manufacturer nor brand matches.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 2))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 108))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 176))
                || !TextUtils.isEmpty(getProp(StringDecryptor.decrypt(new byte[]{}, 60), ""));
    }

    public static boolean isRomNine() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 59))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 64));
    }

    public static boolean isRomNamedVendor() {
        String romManufacturer = Build.MANUFACTURER;
        // A null or empty manufacturer returns false here, before toLowerCase could be called on
        // it.
        if (TextUtils.isEmpty(romManufacturer)) {
            return false;
        } else {
            // Reuses isRomSeven's manufacturer string as a lower-case substring match, and allows
            // a prefix match on a second string, so partial names count here.
            return romManufacturer.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, 57))
                    || romManufacturer.toLowerCase().startsWith(StringDecryptor.decrypt(new byte[]{}, 182));
        }
    }

    public static boolean isRomTen() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 39)) || Build.BRAND.equalsIgnoreCase(
                StringDecryptor.decrypt(new byte[]{}, 223))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 109));
    }

    public static boolean isRomEleven() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 27))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 11));
    }
}
