package com.vivo.mobilead.unified.base.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.reward.AdCardView;
import com.vivo.mobilead.unified.base.virtualview.AdPlaybackListener;

import java.util.UUID;

/**
 * The template element of the ad card under the reward video: a reward {@link AdCardView}. A click on
 * its button or background goes to the {@link AdPlaybackListener} as a click on this element; it keeps
 * where the last touch went down and up. The card hides when the end card shows or the video stops,
 * and shows again on replay.
 */
public class CardView extends NativeViewBase {
    private final String containerKey = UUID.randomUUID().toString();
    private final AdCardView cardView;
    private AdPlaybackListener clickListener;
    private double downX;
    private double downY;
    private double upX;

    public CardView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        FrameLayout frame = new FrameLayout(context.forViewConstruction()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upX = event.getX();
                }
                return false;
            }
        };
        cardView = new AdCardView(context.forViewConstruction());
        frame.addView(cardView);
        __mNative = frame;
        AdWidgetClickListener click = new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (clickListener != null) {
                    clickListener.onViewClick(CardView.this, isAutoDL(), getActionParam(),
                            clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y);
                }
            }
        };
        cardView.setBtnClick(click);
        cardView.setBgClick(click);
    }

    public String getContainerKey() {
        return containerKey;
    }

    public void setClickListener(AdPlaybackListener listener) {
        this.clickListener = listener;
    }

    /** Shows the ad in the card's bottom style. */
    public void bindAd(AdModel adModel, ViewBase anchor) {
        cardView.applyBottomStyle();
        cardView.bindAd(adModel, containerKey);
    }

    public double getDownX() {
        return downX;
    }

    public double getDownY() {
        return downY;
    }

    public double getUpX() {
        return upX;
    }

    public void onEndCardShow() {
        setVisibility(GONE);
    }

    public void stop() {
        setVisibility(GONE);
    }

    public void restart() {
        setVisibility(VISIBLE);
        cardView.refresh();
    }
}
