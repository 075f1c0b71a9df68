/*
 * Lays out an AdWidgetView in a 400 × 600 frame inside a real Robolectric activity, binds an ad
 * parsed from JSON, and checks the children and the click reports. The widget is expected to hold
 * three children, with the app name in child 1 and the download button text in child 2. A tap is
 * sent as a DOWN/UP pair. The main looper is idled after binding and after the tap, so posted work
 * has run before the asserts.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ex.app.vivo.R;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.view.ViewUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The ad widget lays out an ad's icon, title and button and reports clicks on itself and on its button. */
@RunWith(RobolectricTestRunner.class)
public class AdWidgetViewTest {

    @Test
    public void widgetBindsTheAdAndReportsClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AdWidgetView widget = new AdWidgetView(activity, 3);
        root.addView(widget, new FrameLayout.LayoutParams(400, 600));
        // The JSON carries both an ad title and an app name, and child 1 is expected to show the
        // app name rather than the title.
        AdModel ad = new AdModel(new JSONObject("{\"title\":\"Big Game\",\"appInfo\":{\"name\":\"Big Game App\",\"packageName\":\"com.example.biggame\"}}"));
        widget.bindData(ad);
        ShadowLooper.idleMainLooper();

        assertEquals(3, widget.getChildCount());
        assertEquals("Big Game App", ((TextView) widget.getChildAt(1)).getText().toString());
        TextView button = (TextView) widget.getChildAt(2);
        // For this ad, which has a package name, the button text is the download label from the
        // app's resources.
        assertEquals(activity.getString(R.string.vivo_ad_button_download), button.getText().toString());

        // One-slot arrays let the anonymous listener store the view and click info it received for
        // the checks below.
        AdClickInfo[] got = new AdClickInfo[1];
        View[] from = new View[1];
        widget.setOnADWidgetItemClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, AdClickInfo info) {
                from[0] = view;
                got[0] = info;
            }
        });
        // a tap beside the children is a click on the widget itself
        long t = SystemClock.uptimeMillis();
        // The point (5, 590) lies at the lower-left edge of the 400 × 600 widget. Both events use
        // the same coordinates, 40 ms apart.
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 590, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 590, 0));
        ShadowLooper.idleMainLooper();
        assertSame(widget, from[0]);
        assertNotNull(got[0]);
        assertEquals(5, got[0].x);
        assertEquals(590, got[0].y);
        assertSame(ClickSource.WIDGET, got[0].getClickSource());
        // For a widget click the area holds the widget's bounds string, while the button click
        // below records the button's bounds in coordinate instead.
        assertEquals(ViewUtils.getViewBoundsString(widget), got[0].getArea());

        // the button's own click goes to the same listener
        button.performClick();
        assertSame(button, from[0]);
        assertEquals(ViewUtils.getViewBoundsString(button), got[0].coordinate);
    }
}
