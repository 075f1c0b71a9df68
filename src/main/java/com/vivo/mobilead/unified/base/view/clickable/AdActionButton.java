/*
 * An image-based ad button that turns a tap into an AdClickInfo, reports it through ClickReporter
 * and then hands the same info to the registered click listener. The coordinates rawX, rawY,
 * localX and localY are inherited fields that must already hold the tap position when onClick
 * runs. The info is built with the touch flag false, with the jump result and area that
 * NativeManager returns for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdGifImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ClickReporter;

public class AdActionButton extends AdGifImageView implements S9View {
    // Decoded when the view is created; not read by this class.
    private String label = StringDecryptor.decrypt2(new byte[] {}, 205);
    private String marker = StringDecoderB.decode(new byte[] { 100 }, 80);
    private String suffix = StringDecryptor.decrypt2(new byte[] {}, 214);

    public AdActionButton(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void onClick(View view) {
        // Starts as an empty AdClickInfo so the listener still gets a non-null object if create
        // throws; if only report throws, the built info is kept.
        AdClickInfo clickInfo = new AdClickInfo();

        try {
            clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.localX, this.localY, false, ClickSource.DEFAULT)
                    .withJumpResult(NativeManager.getInstance().handlerJump(view))
                    .withAreaInfo(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, clickInfo);
        } catch (Exception e) {
        }
        // Runs even after a failure above, because the catch swallows it.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }
    }
}
