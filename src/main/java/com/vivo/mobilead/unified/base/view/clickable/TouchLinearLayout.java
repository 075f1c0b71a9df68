/*
 * A LinearLayout that records touch progress into a TouchInfo and exposes it through
 * ClickStatusCallback. Down and up positions become start and end coordinates, and both up and
 * cancel mark a touch with the current time. The getters only read that state, so they reflect
 * gestures this view's onTouchEvent received.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;

    public class TouchLinearLayout extends LinearLayout implements S3View, ClickStatusCallback {
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 14);
    private String hintText = StringDecoderB.decode(new byte[]{8}, 60);
    private String tagText = StringDecryptor.decrypt2(new byte[]{}, 163);

    /**
     * Kept for the view's lifetime and updated by each gesture.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    /**
     * There is only a context constructor, so this view cannot be inflated from XML.
     */
    public TouchLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to this view.
                touchInfo.setStartCoordinate(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(ev.getX(), ev.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel marks the touch and time but sets no end coordinate.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // If super does not take ACTION_DOWN, later events of that gesture never arrive here.
        return super.onTouchEvent(ev);
    }

    @Override
    public long getTouchTime() {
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
