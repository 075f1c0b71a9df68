/*
 * Tests ColorQuantizer, which turns an array of ARGB pixels into palette swatches, with at most a
 * given number of colours and optional filters that drop colours by RGB and HSL. With fewer
 * distinct colours than the limit, each colour passing the filters becomes a swatch. With more,
 * the colours are cut into boxes and each swatch takes its box's average colour. rgbs reduces a
 * swatch list to its distinct RGB values so results can be compared as sets.
 */
package com.vivo.mobilead.util.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ColorQuantizerSwatchTest {

    private static Set<Integer> rgbs(List<ColorPalette.Swatch> swatches) {
        Set<Integer> set = new HashSet<>();
        for (ColorPalette.Swatch swatch : swatches) {
            set.add(swatch.getRgb());
        }
        return set;
    }

    @Test
    public void fewColorsBecomeSwatchesExceptTheFilteredOnes() {
        int red = Color.rgb(248, 0, 0);
        int green = Color.rgb(0, 248, 0);
        int blue = Color.rgb(0, 0, 248);
        int[] pixels = {red, red, red, green, green, blue};
        // The filter keeps a colour unless its hue is below 10 degrees and its saturation above
        // 0.5; pure red has hue 0 and saturation 1, so it is dropped.
        ColorPalette.ColorFilter2 noReds = (rgb, hsl) -> !(hsl[0] < 10f && hsl[1] > 0.5f);
        List<ColorPalette.Swatch> swatches =
                new ColorQuantizer(pixels, 16, new ColorPalette.ColorFilter2[]{noReds}).getSwatches();
        assertEquals(Set.of(green, blue), rgbs(swatches));
        for (ColorPalette.Swatch swatch : swatches) {
            // Green sits at hue 120 and blue at 240, each checked to within half a degree.
            assertEquals(swatch.getRgb() == green ? 120f : 240f, swatch.getHsl()[0], 0.5f);
        }
    }

    @Test
    public void manyColorsAreCutIntoBoxesOfAverageColour() {
        int[] pixels = {Color.rgb(0, 0, 0), Color.rgb(16, 16, 16), Color.rgb(232, 232, 232), Color.rgb(248, 248, 248)};
        // Four greys with room for two colours are cut into two boxes and no filter is applied.
        List<ColorPalette.Swatch> swatches = new ColorQuantizer(pixels, 2, null).getSwatches();
        assertEquals(2, swatches.size());
        Set<Integer> reds = new HashSet<>();
        for (ColorPalette.Swatch swatch : swatches) {
            reds.add(Color.red(swatch.getRgb()));
        }
        // Each box averages its pair: (0 + 16) / 2 = 8 and (232 + 248) / 2 = 240 in every channel.
        assertEquals(Set.of(8, 240), reds);
        // Equal channels give grey with near-zero saturation.
        assertTrue(swatches.get(0).getHsl()[1] < 0.01f);
    }
}
