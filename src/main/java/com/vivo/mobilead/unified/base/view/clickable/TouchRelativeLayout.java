/*
 * A RelativeLayout that records touch progress into a TouchInfo and exposes it through
 * ClickStatusCallback. onTouchEvent stores the start position on down and the end position on up,
 * and marks a touch with the current time on up or cancel. The getters read that state back, so
 * they reflect only gestures delivered to this view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class TouchRelativeLayout extends RelativeLayout implements S8View, ClickStatusCallback {
    private String labelText = StringDecoderB.decode(new byte[]{4}, 53);
    private String hintText = StringDecryptor.decrypt2(new byte[]{}, 20);
    private String tagText = StringDecryptor.decrypt2(new byte[]{}, 248);

    /**
     * A single TouchInfo lives as long as the view and is updated by each gesture.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchRelativeLayout(Context context) {
        // Chains down to the three-argument constructor with null attributes.
        this(context, null);
    }


    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        // Uses default style 0. This is the constructor the layout inflater calls for XML
        // declarations.
        this(context, attrs, 0);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
                // The timestamp is taken when the finger lifts, not when it first touches down.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel is still marked as a touch with a time, but no end coordinate is set
                // here.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;

        }
        // If super does not handle ACTION_DOWN, Android delivers no more events of that gesture to
        // this view.
        return super.onTouchEvent(ev);
    }

    @Override
    public long getTouchTime() {
        // Returns the time stored at the last ACTION_UP or ACTION_CANCEL.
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
