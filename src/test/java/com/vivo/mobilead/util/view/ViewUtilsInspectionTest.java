/*
 * Tests ViewUtils' inspection helpers on Robolectric against a small laid-out tree: a 100×50 text
 * view at the origin, a 40×40 view at left 60 that overlaps it, and a 10×10 view 300 pixels down
 * that does not. After one layout pass, it checks alpha as a percentage, the bounds and overlap
 * strings built from screen locations, the start of the hierarchy path, and how a parent's alpha
 * and visibility carry down to its children.
 */
package com.vivo.mobilead.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsInspectionTest {

    @Test
    public void describesAlphaBoundsOverlapAndHierarchy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        TextView under = new TextView(activity);
        View over = new View(activity);
        View apart = new View(activity);
        root.addView(under, new FrameLayout.LayoutParams(100, 50));
        FrameLayout.LayoutParams overParams = new FrameLayout.LayoutParams(40, 40);
        overParams.leftMargin = 60;
        root.addView(over, overParams);
        FrameLayout.LayoutParams apartParams = new FrameLayout.LayoutParams(10, 10);
        apartParams.topMargin = 300;
        root.addView(apart, apartParams);
        activity.setContentView(root);
        // Idling runs the layout pass, so screen locations are known before bounds are read.
        ShadowLooper.idleMainLooper();
        under.setAlpha(0.5f);

        // Alpha 0.5 reads as 50 percent, and with an opaque parent the effective alpha is also 50.
        assertEquals(50, ViewUtils.getAlphaPercent(under));
        assertEquals(50, ViewUtils.getEffectiveAlpha(under));

        int[] loc = new int[2];
        under.getLocationOnScreen(loc);
        // Expected bounds are left and top from the screen location, then right and bottom as left
        // + 100 and top + 50, joined by the helper's separator text.
        String bounds = loc[0] + StringDecoderB.decode(new byte[]{107}, 71) + loc[1]
                + StringDecoderB.decode(new byte[]{-18}, 194) + (loc[0] + 100)
                + StringDecoderB.decode(new byte[]{-91}, 137) + (loc[1] + 50);
        assertEquals(bounds, ViewUtils.getViewBoundsString(under));

        over.getLocationOnScreen(loc);
        String overlap = "View" + StringDecryptor.decrypt2(new byte[]{}, 53) + loc[0]
                + StringDecryptor.decrypt2(new byte[]{}, 25) + loc[1]
                + StringDecoderB.decode(new byte[]{-110}, 190) + (loc[0] + 40)
                + StringDecoderB.decode(new byte[]{21}, 57) + (loc[1] + 40);
        // Only the view at left 60 overlaps (x 60 to 100, y 0 to 40); the one at top 300 does not,
        // so the description names a single View and its bounds.
        assertEquals(overlap, ViewUtils.getOverlappingViewsDescription(under));

        String path = ViewUtils.getViewHierarchyPath(under);
        String self = "TextView" + StringDecoderB.decode(new byte[]{122}, 64) + "50";
        String parent = StringDecryptor.decrypt2(new byte[]{}, 114) + "FrameLayout"
                + StringDecoderB.decode(new byte[]{83}, 105) + "100";
        // The path starts with the view itself and then its parent, and each entry ends in a
        // number that matches the view's alpha percent here: 50 for the text view, 100 for the
        // root.
        assertEquals(self + parent, path.substring(0, (self + parent).length()));

        // an opaque view in a see-through parent is seen at the parent's alpha
        apart.setAlpha(1f);
        root.setAlpha(0.4f);
        // Effective alpha multiplies down the tree: 1.0 × 0.4 = 0.4, reported as 40.
        assertEquals(40, ViewUtils.getEffectiveAlpha(apart));

        root.setVisibility(View.INVISIBLE);
        // An invisible parent makes its visible child effectively invisible and not visible in the
        // hierarchy.
        assertEquals(View.INVISIBLE, ViewUtils.getEffectiveVisibility(under));
        assertFalse(ViewUtils.isVisibleInHierarchy(under));
    }
}
