/*
 * An interstitial view that captures its own tap coordinates and reports clicks to a listener it
 * holds itself. onTouchEvent copies the raw and local position on each ACTION_UP into private
 * fields, then lets the base class handle the event. Because the constructor registers the view as
 * its own click listener, onClick then runs and uses those coordinates. It builds an AdClickInfo
 * with the touch flag false and NativeManager's area and jump result, reports it and notifies the
 * listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.ClickReporter;

public class InterstitialClickView extends InterstitialBaseView implements S1View {
    // Decoded when the view is created; not read by this class.
    private String tag = StringDecryptor.decrypt2(new byte[] {}, 50);
    private String label = StringDecryptor.decrypt2(new byte[] {}, 36);
    private String marker = StringDecoderB.decode(new byte[] { 39 }, 19);

    /**
     * Held here instead of inherited; it is set only through setOnADWidgetClickListener.
     */
    private AdWidgetClickListener clickListener;

    /**
     * Stays 0 until the first ACTION_UP, so a click triggered without a touch, such as
     * performClick from code, reports position 0,0.
     */
    private int localX = 0;
    private int localY = 0;

    private int rawX = 0;
    private int rawY = 0;

    public InterstitialClickView(Context context) {
        super(context);
        // Registers itself so a tap reaches onClick; replacing this listener with
        // setOnClickListener elsewhere would stop all reporting.
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release position is kept, with floats cut to int by the casts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int)event.getRawX();
            rawY = (int)event.getRawY();

            localX = (int)event.getX();
            localY = (int)event.getY();
        }

        // The coordinates are stored before super runs, because super is what triggers the click
        // on ACTION_UP.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Fallback passed to the listener if create throws.
        AdClickInfo clickInfo = new AdClickInfo();

        try {
            // An Exception here is swallowed so the listener below is still notified.
            clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSource.DEFAULT)
                    .withAreaInfo(NativeManager.getInstance().getArea(view))
                    .withJumpResult(NativeManager.getInstance().handlerJump(view));
            ClickReporter.report(view, clickInfo);
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onAdClick(view, clickInfo);
        }
    }

    /**
     * Passing null stops notifications, although reporting in onClick still happens.
     */
    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
