package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.util.ClickReporter;

/**
 * A relative layout that takes clicks for an ad: it keeps where the last touch was, on screen ({@code rawX},
 * {@code rawY}) and in the view ({@code localX}, {@code localY}), and hands its clicks to
 * {@link #onClick(View)}, which reports them and hands them to the {@code clickListener}.
 */
public class BaseAdWidget extends RelativeLayout implements View.OnClickListener, AdWidgetClickable {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;

    public BaseAdWidget(Context context) {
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
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSource.WIDGET).withView(view);
        ClickReporter.report(view, clickInfo);
        if (clickListener != null) {
            clickListener.onWidgetClick(view, clickInfo);
        }
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
