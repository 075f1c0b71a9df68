/*
 * Drives the click-reporting widgets under Robolectric. Each test puts a widget in a 200 by 100
 * frame inside a live activity and feeds it one down and one up at a single point through
 * touchAndClick. It then checks, through assertReported, what the registered AdWidgetClickListener
 * received. setUp builds a new activity and root frame for every test, so widgets from different
 * tests never share a parent. The last test does not use a listener; it drives TouchFrameLayout
 * directly and reads the layout's own tap state.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.view.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A touch then a click on each family of click-reporting widgets builds, reports and hands on the click. */
@RunWith(RobolectricTestRunner.class)
public class ClickableWidgetsTest {
    /**
     * Each test gets its own activity and content frame, and every widget under test is added to
     * root so it is attached to a window before it receives touches.
     */
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /** Puts the view on screen, touches it at local (30, 20), screen (130, 220), and lets the click run. */
    private void touchAndClick(View view) {
        // The fixed 200 by 100 size gives the view real bounds for the bounds-string check, and
        // idling the looper lets the pending layout pass run before any touch arrives.
        root.addView(view, new FrameLayout.LayoutParams(200, 100));
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Each event is built at screen point (130, 220) and then shifted by (-100, -200), so
            // its raw point stays 130, 220 while its local point becomes 30, 20, the two pairs
            // assertReported expects.
            MotionEvent e = MotionEvent.obtain(t, t, action, 130, 220, 0);
            e.offsetLocation(-100, -200);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // The view's click runs after the up event through the main looper, so the looper is idled
        // again before the caller reads what the listener stored.
        ShadowLooper.idleMainLooper();
    }

    /**
     * These are the checks shared by every widget: the listener was called, and both coordinate
     * pairs from touchAndClick came through. It also checks the expected source, a coordinate
     * string equal to the view's bounds string, an alpha of 100 percent for a view left at its
     * default alpha, and that the info points back at the touched view.
     */
    private static void assertReported(View view, AdClickInfo info, ClickSource source) {
        assertNotNull("listener not called", info);
        assertEquals(130, info.rawX);
        assertEquals(220, info.rawY);
        assertEquals(30, info.x);
        assertEquals(20, info.y);
        assertSame(source, info.getClickSource());
        assertEquals(ViewUtils.getViewBoundsString(view), info.coordinate);
        assertEquals(100, info.alphaPercent);
        assertSame(view, info.getView());
    }

    @Test
    public void installButtonReportsTheTouchAreaAndJump() {
        AdInfoView button = new AdInfoView(activity);
        // A one-element array lets the anonymous listener pass the info back to the test, because
        // captured locals must be effectively final.
        AdClickInfo[] got = new AdClickInfo[1];
        button.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View view, AdClickInfo info) {
                got[0] = info;
            }
        });
        touchAndClick(button);
        assertReported(button, got[0], ClickSource.DEFAULT);
        assertTrue(got[0].isFromTouch());
        assertEquals(1, got[0].getClickType());
        assertEquals(-1.0, got[0].getOffsetX(), 0);
        assertEquals(-1.0, got[0].getOffsetY(), 0);
        assertEquals(ViewUtils.getViewBoundsString(button), got[0].getArea());
        assertFalse(got[0].getArea().isEmpty());
        assertEquals(1, got[0].getJumpResult());
    }

    @Test
    public void slidePanelSetsBothOffsets() {
        ClickPanelAdView panel = new ClickPanelAdView(activity);
        AdClickInfo[] got = new AdClickInfo[1];
        panel.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, AdClickInfo info) {
                got[0] = info;
            }
        });
        touchAndClick(panel);
        assertReported(panel, got[0], ClickSource.WIDGET);
        assertEquals(-1.0, got[0].getOffsetX(), 0);
        assertEquals(-1.0, got[0].getOffsetY(), 0);
    }

    @Test
    public void layoutImageCloseAndTextWidgetsReportTheirClicks() {
        // Five more widget kinds are checked in turn, each against the expected source at the same
        // index in sources; ClickJumpAdView takes the extra constructor argument 8 as given.
        View[] widgets = {new SimpleClickAdView(activity), new ClickJumpAdView(activity, 8),
                new AdCircleView(activity), new AdActionView(activity), new ListenerClickAdView(activity)};
        ClickSource[] sources = {ClickSource.WIDGET, ClickSource.WIDGET, ClickSource.DEFAULT, ClickSource.DEFAULT,
                ClickSource.WIDGET};
        for (int i = 0; i < widgets.length; i++) {
            AdClickInfo[] got = new AdClickInfo[1];
            AdWidgetClickListener listener = new AdWidgetClickListener() {
                @Override
                public void onClick(View view, AdClickInfo info) {
                    got[0] = info;
                }
            };
            View w = widgets[i];
            // The listener setter is called through each widget's concrete type, and any widget
            // not matched earlier is cast to ListenerClickAdView.
            if (w instanceof SimpleClickAdView) {
                ((SimpleClickAdView) w).setOnADWidgetClickListener(listener);
            } else if (w instanceof ClickJumpAdView) {
                ((ClickJumpAdView) w).setOnADWidgetClickListener(listener);
            } else if (w instanceof AdCircleView) {
                ((AdCircleView) w).setOnADWidgetClickListener(listener);
            } else if (w instanceof AdActionView) {
                ((AdActionView) w).setOnADWidgetClickListener(listener);
            } else {
                ((ListenerClickAdView) w).setOnADWidgetClickListener(listener);
            }
            touchAndClick(w);
            assertReported(w, got[0], sources[i]);
        }
    }

    @Test
    public void touchLayoutTellsATapFromASlide() {
        TouchFrameLayout layout = new TouchFrameLayout(activity);
        layout.setClickable(true);
        root.addView(layout, new FrameLayout.LayoutParams(200, 100));
        assertFalse(layout.isTouchable());
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 11, 0));
        assertTrue(layout.isTouchable());
        assertTrue(layout.isClicked());
        assertTrue(layout.getTouchTime() > 0);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 90, 10, 0));
        assertFalse(layout.isClicked());
    }
}
