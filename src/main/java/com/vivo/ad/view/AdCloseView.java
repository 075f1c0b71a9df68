package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.model.AdWidgetInfo;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;

/**
 * The close (or interactive) widget of an ad card: it shows the widget's icon from the image cache
 * and takes clicks like the other ad views (last touch on screen and in the view, clicks to
 * {@link #onClick(View)}, which the ad views override to report them to the {@code clickListener}).
 */
public class AdCloseView extends ImageView implements View.OnClickListener, AdWidgetClickable {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;

    public AdCloseView(Context context) {
        this(context, null, 0);
    }

    public AdCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(this);
    }

    /** Shows the widget's icon when the image cache holds it. */
    public void setDataToView(AdWidgetInfo info) {
        if (info == null) {
            return;
        }
        Bitmap icon = ImageCache.getInstance().loadBitmap(info.getIconUrl());
        if (icon != null) {
            setImageBitmap(icon);
        }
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
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
