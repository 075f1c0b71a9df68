package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;

/**
 * A text button that takes clicks for an ad: it keeps where the last touch was, on screen ({@code rawX},
 * {@code rawY}) and in the view ({@code localX}, {@code localY}), and hands its clicks to
 * {@link #onClick(View)}, which the ad views override to report them to the {@code clickListener}.
 * It also answers whether its last touch was a click.
 */
public class ClickableAdView extends TextView implements View.OnClickListener, AdWidgetClickable, ClickStatusCallback {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;
    private final TouchInfo touchInfo = new TouchInfo();

    public ClickableAdView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        if (action == MotionEvent.ACTION_DOWN) {
            touchInfo.setStartCoordinate(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP) {
            touchInfo.setEndCoordinate(event.getX(), event.getY());
            touchInfo.setTouch(true, System.currentTimeMillis());
        } else if (action == MotionEvent.ACTION_CANCEL) {
            touchInfo.setTouch(true, System.currentTimeMillis());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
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

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
