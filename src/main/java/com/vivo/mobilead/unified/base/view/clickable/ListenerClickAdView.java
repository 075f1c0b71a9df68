/*
 * An interstitial view that keeps its own listener and touch coordinates and registers itself as
 * its own click listener. onTouchEvent stores the release position. The click Android dispatches
 * after that release reads the position to build an AdClickInfo with NativeManager area and jump
 * values, which is reported and forwarded.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.ClickReporter;

public class ListenerClickAdView extends InterstitialBaseView implements S8View {
    /**
     * Set only through setOnADWidgetClickListener. Until then it is null, and clicks are reported
     * but not forwarded.
     */
    private AdWidgetClickListener clickListener;

    /**
     * The coordinates start at 0. A click fired without an ACTION_UP reaching this view, for
     * example through performClick, is reported at (0, 0) or at the previous release point.
     */
    private int rawX = 0;
    private int rawY = 0;
    private int localX = 0;
    private int localY = 0;

    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 226);
    private String hintText = StringDecoderB.decode(new byte[]{-20}, 223);
    private String tagText = StringDecoderB.decode(new byte[]{-77}, 134);

    public ListenerClickAdView(Context context) {
        super(context);
        // Registering this object as the OnClickListener is what routes clicks into onClick below.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Empty fallback, so the listener is still called if building the record throws. If only
        // the report throws, the built record is passed.
        AdClickInfo info = new AdClickInfo();
        try {
            info = AdClickInfo.create(
                            rawX, rawY, localX, localY, false, ClickSource.WIDGET)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setJump(NativeManager.getInstance().handlerJump(view));
            ClickReporter.report(view, info);
        } catch (Exception e) {

        }
        if (null != clickListener) {
            clickListener.onWidgetClick(view, info);
        }
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keep the release position for the click report.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Raw values are screen coordinates and the others are relative to this view. Each
                // is truncated to an int, so 120.7 becomes 120.
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                localX = (int) event.getX();
                localY = (int) event.getY();
                break;
        }
        // The coordinates are stored before super runs. The standard handling posts the click on
        // ACTION_UP, so onClick sees this release's position.
        return super.onTouchEvent(event);
    }

}
