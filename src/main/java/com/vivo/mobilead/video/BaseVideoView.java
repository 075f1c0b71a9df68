package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/**
 * Base of the ad's video views: builds its views when created ({@link #initView()}), then lays a cover over them
 * ({@link #afterInitView()}) that hides the picture until playback starts.
 */
public abstract class BaseVideoView extends RelativeLayout {

    protected View coverView;

    public BaseVideoView(Context context) {
        super(context);
        initView();
    }

    protected void afterInitView() {
        coverView = new View(getContext());
        coverView.setBackgroundColor(Color.BLACK);
        addView(coverView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract void initView();

    public abstract void setAdData(AdModel adModel);

    public abstract void setMediaCallback(MediaCallback callback);

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract int getLastCurrentPosition();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();
}
