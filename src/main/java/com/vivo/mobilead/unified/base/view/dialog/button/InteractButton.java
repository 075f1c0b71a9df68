/*
 * Records touch coordinates on a dialog button. A press stores its point within the view; a
 * release stores both its point within the view and its point on screen, truncated to whole
 * pixels. The getters hand these to whoever reports the click.
 */
package com.vivo.mobilead.unified.base.view.dialog.button;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

/** A button of the ad's dialogs that keeps where it was last pressed and let go. */
public class InteractButton extends TextView {
    private int downX;
    private int downY;
    private int clickX;
    private int clickY;
    private int rawX;
    private int rawY;

    public InteractButton(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            clickX = (int) event.getX();
            clickY = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        // The touch still goes on to the TextView's own handling, so the click listener fires
        // after the release point is stored.
        return super.onTouchEvent(event);
    }

    public int getDownX() { return downX; }
    public int getDownY() { return downY; }
    public int getClickX() { return clickX; }
    public int getClickY() { return clickY; }
    public int getRawX() { return rawX; }
    public int getRawY() { return rawY; }
}
