package com.vivo.mobilead.util;

/** Numbers from configuration strings. */
public class NumberUtils {

    /** The string's int value, or the default when it is none. */
    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
