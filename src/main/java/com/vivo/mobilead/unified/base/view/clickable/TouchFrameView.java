/*
 * A FrameLayout that tracks the touch gesture on itself for ClickStatusCallback queries. On
 * ACTION_DOWN it stores the start point; on ACTION_UP it stores the end point and marks the touch
 * with the current time. ACTION_CANCEL only marks the touch. The three getters read that shared
 * TouchInfo back.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

public class TouchFrameView extends FrameLayout implements S9View, ClickStatusCallback {
    // Decoded when the view is created; not read by this class.
    private String label = StringDecryptor.decrypt2(new byte[] {}, 211);
    private String marker = StringDecoderB.decode(new byte[] { -56 }, 252);
    private String suffix = StringDecoderB.decode(new byte[] { -24 }, 221);

    /**
     * Updated with each gesture; only the latest gesture is kept.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    /**
     * Has only the context constructor, so it is meant to be created in code.
     */
    public TouchFrameView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other actions, moves included, change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                // The end point is left from the previous gesture, so isClicked may read stale
                // coordinates after a cancel.
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // Recording happens first; the return value of super still decides whether later events of
        // the gesture arrive.
        return super.onTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        // Delegates to TouchInfo, which this view only supplies with points and the flag.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }
}
