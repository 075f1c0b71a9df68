/*
 * Checks that DeviceScreenUtils.getPhysicalScreenSize reads the window bounds when the context
 * gives a window manager under the hidden service name. When the context does not, it falls back
 * to the display metrics. The qualifier fixes a 400dp by 700dp screen at density 2.
 */
package com.galdavik.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import com.galdavik.HiddenNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.crypto.StringDecoderB;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreenUtilsTest {

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void screenSizeFromTheWindowOrElseFromTheDisplayMetrics() {
        HiddenNameActivity.clear();
        // HiddenNameActivity will answer the name returned by StringDecoderB.decode with the real
        // window manager.
        HiddenNameActivity.service(StringDecoderB.decode(new byte[]{}, 0xC8), Context.WINDOW_SERVICE);
        HiddenNameActivity activity = Robolectric.buildActivity(HiddenNameActivity.class).setup().get();
        Rect bounds = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics().getBounds();
        Pair<Integer, Integer> size = DeviceScreenUtils.getPhysicalScreenSize(activity);
        assertEquals(bounds.width(), (int) size.first);
        assertEquals(bounds.height(), (int) size.second);
        // Worked number: 400dp wide at xhdpi density 2.0 gives 400 × 2 = 800 pixels.
        assertEquals(800, (int) size.first);

        // A context that gives no window manager under that name: the display metrics answer.
        Context plain = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = plain.getResources().getDisplayMetrics();
        // The application context has no mapping for the hidden name, so the window path cannot be
        // used and the metrics supply the size.
        Pair<Integer, Integer> fallback = DeviceScreenUtils.getPhysicalScreenSize(plain);
        assertEquals(metrics.widthPixels, (int) fallback.first);
        assertEquals(metrics.heightPixels, (int) fallback.second);
        // Confirms that the fallback ran under the same xhdpi density the qualifier set.
        assertEquals(2.0f, metrics.density, 0f);
    }
}
