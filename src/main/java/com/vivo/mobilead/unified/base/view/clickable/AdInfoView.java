/*
 * An ad info view that records, reports and forwards clicks, and that supplies alpha and
 * coordinate strings through S4View. onClick does work only when a listener is set. It first
 * records the current clickState, then builds a touch-flagged AdClickInfo with click type 1, fixed
 * -1.0 ratios, and NativeManager's area and jump result, and reports it. Of the S4View getters,
 * only the button alpha and button coordinate are computed from this view; the rest return an
 * empty string or 0.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.listener.AdClickListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdBaseView;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.view.ViewUtils;

public class AdInfoView extends AdBaseView implements S4View, AdClickListener {
    // Decoded when the view is created; not read by this class.
    private String tag = StringDecoderB.decode(new byte[] { -10 }, 199);
    private String label = StringDecoderB.decode(new byte[] { -83 }, 159);
    private String marker = StringDecoderB.decode(new byte[] { 69 }, 118);

    public AdInfoView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // With no listener, neither recordClick nor the report runs.
        if (this.clickListener != null) {
            // Runs before the info is built, so the click is recorded even if building or
            // reporting throws below.
            this.recordClick(this.clickState);
            AdClickInfo clickInfo = new AdClickInfo();

            try {
                // Here the area is attached before the jump result; the sibling views use the
                // opposite order.
                clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.localX, this.localY, true, ClickSource.DEFAULT)
                        .withWidthRatio(-1.0D)
                        .withHeightRatio(-1.0D)
                        .withClickType(1)
                        .withAreaInfo(NativeManager.getInstance().getArea(view))
                        .withJumpResult(NativeManager.getInstance().handlerJump(view));
                ClickReporter.report(view, clickInfo);
            } catch (Throwable e) {
            }
            // Gets the empty fallback info when create threw.
            this.clickListener.onAdClick(view, clickInfo);
        }
    }

    /**
     * Always the empty string; only the button getters carry real values.
     */
    @Override
    public String getAdAlpha() {
        return "";
    }

    @Override
    public int getCloseAlpha() {
        // Fixed at 0 instead of a measured alpha.
        return 0;
    }

    @Override
    public String getBtnAlpha() {
        // The alpha percentage of this whole view, turned into text.
        return String.valueOf(ViewUtils.getAlphaPercent(this));
    }

    @Override
    public String getAdAreaCover() {
        return "";
    }

    @Override
    public String getCloseAreaCover() {
        return "";
    }

    @Override
    public String getAdCoordinate() {
        return "";
    }

    @Override
    public String getBtnCoordinate() {
        // The bounds string of this view, taken from the same helper AdDetailView uses.
        return ViewUtils.getViewBoundsString(this);
    }

    @Override
    public String getCloseCoordinate() {
        return "";
    }
}
