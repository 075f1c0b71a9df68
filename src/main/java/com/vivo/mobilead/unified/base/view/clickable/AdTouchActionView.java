/*
 * A clickable ad view that reports each click and also tracks the touch gesture for
 * ClickStatusCallback-style queries. onTouchEvent stores the start point on down, and on up the
 * end point plus a touch flag and timestamp; a cancel sets only the flag and timestamp. The
 * getters read that TouchInfo back. onClick, run only with a listener, builds a touch-flagged
 * AdClickInfo from the inherited coordinates, attaches the view, reports it and forwards it.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.view.ClickableAdView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.util.ClickReporter;

public class AdTouchActionView extends ClickableAdView implements S6View {
    // Decoded when the view is created; not read by this class.
    private String tag = StringDecoderB.decode(new byte[] { -116 }, 189);
    private String marker = StringDecryptor.decrypt2(new byte[] {}, 233);
    private String suffix = StringDecoderB.decode(new byte[] { 120 }, 77);

    /**
     * One TouchInfo per view, updated with each gesture; its values are kept until the next
     * gesture replaces them.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    public AdTouchActionView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            // Has no try/catch, so an exception from create or report skips the listener call.
            AdClickInfo clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.localX, this.localY, true, ClickSource.DEFAULT).attachView(view);
            ClickReporter.report(view, clickInfo);
            clickListener.onAdClick(view, clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses getAction(), not getActionMasked(), so secondary-pointer events with index bits set
        // match no case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture gets the touch flag and time but keeps the end point from
                // the previous gesture.
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // Called after recording, so the gesture is stored before the base class handles it and
        // any click it triggers.
        return super.onTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        // Returns the timestamp from the last up or cancel, taken from System.currentTimeMillis().
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        // Delegates to TouchInfo; the view only supplies it with start and end points.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }
}
