package com.vivo.mobilead.unified.base.view.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.report.AdReportType;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.ViewClickBinder;

/**
 * The base of the banner and interstitial template cards: it keeps where the last touch went down and
 * up, the card's click callback and display mode, and reports the card shown once its view is on screen.
 */
public abstract class BaseAdView extends FrameLayout {
    protected AdClickCallback clickCallback;
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    /** How the card's button looks (1 the default look). */
    protected int displayMode = 1;
    protected ViewClickBinder.Binding clickBinding;
    protected View cachedView;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickCallback(AdClickCallback callback) {
        this.clickCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public abstract void bindAd(AdModel adModel, int mode);

    public abstract int getDefaultHeight();

    public abstract int getDefaultWidth();

    /** The ad's description line. */
    protected String getDescText(AdModel adModel) {
        return AdUtils.getDescription(adModel);
    }

    /** The card's view for the ad: its showing is reported when it is attached to the window. */
    protected void registerView(final View view, final AdModel adModel) {
        cachedView = view;
        if (view.isAttachedToWindow()) {
            ClickReporter2.report(adModel, AdReportType.SHOW, null, null);
            return;
        }
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (cachedView == v) {
                    ClickReporter2.report(adModel, AdReportType.SHOW, null, null);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
