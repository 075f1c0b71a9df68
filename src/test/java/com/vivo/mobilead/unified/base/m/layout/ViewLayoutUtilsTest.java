/*
 * Checks the layout helpers used by templates: bounds parsing, conversion of template units to
 * pixels, reading an element's action parameter, and the express ad scale. Expected values are
 * derived from the Robolectric display metrics instead of fixed pixel counts, so the checks hold
 * whatever screen size the runner reports.
 */
package com.vivo.mobilead.unified.base.m.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.AdTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bounds, template units, action parameters and the express ad scale. */
@RunWith(RobolectricTestRunner.class)
public class ViewLayoutUtilsTest {

    @Test
    public void boundsWithoutTheBracketsAreNone() {
        VafContext vaf = new VafContext(RuntimeEnvironment.getApplication());
        // A plain comma list without the enclosing brackets gives null instead of a bounds object,
        // and so does null input.
        assertNull(ViewLayoutUtils.parseBounds(vaf, "1,2,3,4"));
        assertNull(ViewLayoutUtils.parseBounds(vaf, null));
    }

    @Test
    public void templateUnitsScaleWithTheScreenWidth() {
        Context context = RuntimeEnvironment.getApplication();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // A screen width is 750 template units. On a 1080 px wide screen, 375 units become
        // round(375 × 1080 / 750) = 540 px.
        assertEquals(Math.round(375.0 * width / 750), ViewLayoutUtils.toPx(new VafContext(context), 375));
        // Without a VafContext the value is cut to an int, so 12.7 becomes 12.
        assertEquals(12, ViewLayoutUtils.toPx(null, 12.7));
    }

    @Test
    public void actionParamWithoutJsonGivesNothing() {
        AdTextView element = new AdTextView(new VafContext(RuntimeEnvironment.getApplication()), new ViewCache());
        // The attribute key is the hash code of the name, and the value is text that is not JSON.
        element.setAttribute("actionParam".hashCode(), "not json");
        assertEquals("", ViewLayoutUtils.getActionParamString(element));
        assertEquals("", ViewLayoutUtils.getActionParamString(null));
    }

    @Test
    public void expressScaleKeepsTheWidthBetweenThePanelAndTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        // Screen width in dp, rounded to the nearest whole number: 1080 px at density 3 gives 360
        // dp.
        int screenDp = (int) (context.getResources().getDisplayMetrics().widthPixels / density + 0.5f);
        assertArrayEquals(new int[]{131, 292}, ViewLayoutUtils.getSizeForStyle(7));
        // A width of 100 gives 240 dp over the screen width. On a 360 dp screen that is 240 / 360
        // ≈ 0.67, checked to within 0.01.
        assertEquals(240f / screenDp, ViewLayoutUtils.getExpressScale(new AdParams("p", "", 100, 0), context, 1), 0.01f);
        // the default 360 dp, at most the screen
        assertEquals(Math.min(360f, screenDp) / screenDp, ViewLayoutUtils.getExpressScale(new AdParams("p", "", -1, 0), context, 1), 0.01f);
        // Null params give a scale of exactly 1.
        assertEquals(1f, ViewLayoutUtils.getExpressScale(null, context, 1), 0f);
    }
}
