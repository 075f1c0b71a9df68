/*
 * Converts a packed ARGB int to HSL using the standard max/min formula. Alpha is ignored.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Color;

/**
 * Colour conversions for the palette.
 */
public class ColorConverter {

    /** Writes the hue (0-360), saturation and lightness (0-1) of {@code color} into {@code hsl}. */
    public static void colorToHsl(int color, float[] hsl) {
        // Each channel is scaled to 0-1, so the later maths works on fractions.
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        float l = (max + min) / 2f;
        float h;
        float s;
        if (delta == 0f) {
            h = 0f;
            s = 0f;
        } else {
            if (max == r) {
                // With red as the largest channel, the result can be negative. For example, RGB
                // (255, 0, 128) gives about -0.5, which becomes 330 degrees further down.
                h = ((g - b) / delta) % 6f;
            } else if (max == g) {
                h = (b - r) / delta + 2f;
            } else {
                h = (r - g) / delta + 4f;
            }
            // For pure blue, max is 1, min is 0 and l is 0.5, so s = 1 / (1 - 0) = 1, and the hue
            // is (0 + 4) * 60 = 240.
            s = delta / (1f - Math.abs(2f * l - 1f));
        }
        // The modulo keeps the sign of the dividend, so negative hues are shifted up by 360
        // afterwards.
        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }
        hsl[0] = h;
        // Clamping catches float rounding that would push the value just past 0 or 1.
        hsl[1] = Math.max(0f, Math.min(1f, s));
        hsl[2] = Math.max(0f, Math.min(1f, l));
    }
}
