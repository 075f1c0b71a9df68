/*
 * An interstitial action view that handles clicks only when a listener is registered. It first
 * records the current clickState, then builds a touch-flagged AdClickInfo from the inherited
 * coordinates with both ratios at -1.0. The info also gets NativeManager's jump result and area
 * for the view. It is reported and then passed to the listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdBaseView;
import com.vivo.mobilead.util.ClickReporter;

public class AdInterstitialActionView extends AdBaseView implements S9View {
    // Decoded when the view is created; not read by this class.
    private String label = StringDecoderB.decode(new byte[] { -56 }, 250);
    private String marker = StringDecryptor.decrypt2(new byte[] {}, 146);
    private String suffix = StringDecoderB.decode(new byte[] { -91 }, 144);

    public AdInterstitialActionView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Without a listener nothing is recorded, built or reported.
        if (this.clickListener != null) {
            // Recorded before anything that can throw, so the click state is kept even if
            // reporting fails.
            this.recordClick(this.clickState);
            AdClickInfo clickInfo = new AdClickInfo();

            try {
                // Throwables from here to the report are swallowed; the listener then receives the
                // empty fallback info.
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
