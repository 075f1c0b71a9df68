/*
 * A FrameLayout that records touch progress into a TouchInfo and exposes it through
 * ClickStatusCallback. onTouchEvent stores the down and up coordinates and marks a touch with the
 * current time on up or cancel. The three getters read that state back, so they reflect only
 * gestures that reached this view's onTouchEvent.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

public class TouchFrameLayout extends FrameLayout implements S8View, ClickStatusCallback {
    private String labelText = StringDecoderB.decode(new byte[]{120}, 73);
    private String hintText = StringDecoderB.decode(new byte[]{-21}, 216);
    private String tagText = StringDecryptor.decrypt2(new byte[]{}, 226);

    /**
     * One TouchInfo is kept for the life of the view and updated by every gesture, so the getters
     * describe the latest one.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchFrameLayout(@NonNull Context context) {
        // Chains down to the three-argument constructor with null attributes and default style 0.
        this(context,null);
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to this view, not the screen.
                touchInfo.setStartCoordinate(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(ev.getX(), ev.getY());
                // The touch flag and time are set only at the end of a gesture, so the time is
                // when the finger lifted.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is still marked as touched with a timestamp, but no end
                // coordinate is set here.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // If super returns false for ACTION_DOWN, Android sends the rest of that gesture
        // elsewhere, so UP and CANCEL are not recorded here.
        return super.onTouchEvent(ev);
    }

    @Override
    public long getTouchTime() {
        // Reads the timestamp stored at the last ACTION_UP or ACTION_CANCEL.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

}
