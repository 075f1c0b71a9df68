/*
 * An image-based ad button that reports each tap and forwards it to the click listener. onClick
 * builds an AdClickInfo from the inherited tap coordinates with the touch flag false, adds
 * NativeManager's jump result and area for the view, and reports it. It then notifies the listener
 * even if that step failed.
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
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.ClickReporter;

public class AdClickButton extends AdGifImageView implements S1View {
    // Decoded when the view is created; not read by this class.
    private String tag = StringDecoderB.decode(new byte[] { -114 }, 191);
    private String label = StringDecoderB.decode(new byte[] { -42 }, 228);
    private String marker = StringDecryptor.decrypt2(new byte[] {}, 26);

    public AdClickButton(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void onClick(View view) {
        // Fallback value handed to the listener if create throws.
        AdClickInfo clickInfo = new AdClickInfo();

        try {
            // The catch below takes any Throwable, errors included, so a failure here never stops
            // the listener call.
            clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.localX, this.localY, false, ClickSource.DEFAULT)
                    .withJumpResult(NativeManager.getInstance().handlerJump(view))
                    .withAreaInfo(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, clickInfo);
        } catch (Throwable e) {
        }
        // Reporting happens first, so it still happens with no listener set.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }
    }
}
