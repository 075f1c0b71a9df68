/*
 * A clickable ad view that builds an AdClickInfo from the inherited tap coordinates, reports it
 * and forwards it to the click listener. Unlike the sibling buttons, nothing is built or reported
 * unless a listener is set. The info is marked as coming from touch (flag true), and the width and
 * height ratios are fixed at -1.0 instead of computed. It also carries the jump result and area
 * that NativeManager returns for the view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableAdView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ClickReporter;

public class AdActionView extends ClickableAdView implements S9View {
    // Decoded when the view is created; not read by this class.
    private String label = StringDecoderB.decode(new byte[] { 66 }, 112);
    private String marker = StringDecoderB.decode(new byte[] { 51 }, 7);
    private String suffix = StringDecoderB.decode(new byte[] { 3 }, 54);

    public AdActionView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is dropped entirely, so no report is sent either.
        if (this.clickListener != null) {
            AdClickInfo clickInfo = new AdClickInfo();

            try {
                // Any Throwable from building or reporting is swallowed, so the listener below is
                // still called, at worst with the empty info.
                clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.localX, this.localY, true, ClickSource.DEFAULT)
                        .withHeightRatio(-1.0D)
                        .withWidthRatio(-1.0D)
                        .withJumpResult(NativeManager.getInstance().handlerJump(view))
                        .withAreaInfo(NativeManager.getInstance().getArea(view));
                ClickReporter.report(view, clickInfo);
            } catch (Throwable e) {
            }

            this.clickListener.onAdClick(view, clickInfo);
        }
    }
}
