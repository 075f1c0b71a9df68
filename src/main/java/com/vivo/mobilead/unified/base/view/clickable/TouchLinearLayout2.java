/*
 * A LinearLayout that records the touch gesture on itself and exposes it through
 * ClickStatusCallback. The start point is stored on ACTION_DOWN, the end point plus a touch flag
 * and timestamp on ACTION_UP, and only the flag and timestamp on ACTION_CANCEL. getTouchTime,
 * isClicked and isTouchable read that shared TouchInfo, so they describe only the latest gesture
 * that reached this view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.Nullable;

public class TouchLinearLayout2 extends LinearLayout implements S1View, ClickStatusCallback {
    // Decoded when the view is created; not read by this class.
    private String tag = StringDecoderB.decode(new byte[] { -96 }, 145);
    private String label = StringDecoderB.decode(new byte[] { 4 }, 54);
    private String marker = StringDecryptor.decrypt2(new byte[] {}, 9);

    /**
     * Written by onTouchEvent and read by the getters; nothing here resets it between gestures.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    /**
     * Both shorter constructors pass null attributes and style 0 down to the full one.
     */
    public TouchLinearLayout2(Context context) {
        this(context, null);
    }

    public TouchLinearLayout2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchLinearLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Matching uses getAction(), so secondary-pointer actions with index bits do not hit any
        // case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                // Only the flag and time change here; the end point keeps its old value.
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // If a child consumes the gesture, this method does not run, and the TouchInfo keeps its
        // old values.
        return super.onTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        // Returns the millisecond timestamp of the last up or cancel.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        // True after any up or cancel has been seen.
        return touchInfo.isTouch();
    }
}
