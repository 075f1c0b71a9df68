package com.vivo.mobilead.util.palette;

/**
 * The palette's pieces: a swatch (a colour and how many pixels it stands for) and the filter that decides
 * which colours may enter the palette.
 */
public class ColorPalette {

    public interface ColorFilter2 {
        boolean isAllowed(int rgb, float[] hsl);
    }

    public static class Swatch {
        private final int rgb;
        private final int population;
        private float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public float[] getHsl() {
            if (hsl == null) {
                hsl = new float[3];
                ColorConverter.colorToHsl(rgb, hsl);
            }
            return hsl;
        }
    }
}
