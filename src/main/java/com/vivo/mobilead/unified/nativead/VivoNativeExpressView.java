package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The view of a native express ad that the media app puts on its page; told of the ad's video through its media listener. */
public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;
    protected final IBidding bidding;

    public VivoNativeExpressView(Context context, AttributeSet attrs, IBidding bidding) {
        super(context, attrs);
        this.bidding = bidding;
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    /** The ad's price in the bidding, or a negative code. */
    public int getPrice() {
        return bidding == null ? -1 : bidding.getPrice();
    }

    public void destroy() {
        removeAllViews();
    }
}
