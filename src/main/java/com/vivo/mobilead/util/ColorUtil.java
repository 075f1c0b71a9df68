package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * Colour strings from ad configuration; a string that is no colour gives transparent.
 */
public class ColorUtil {

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
