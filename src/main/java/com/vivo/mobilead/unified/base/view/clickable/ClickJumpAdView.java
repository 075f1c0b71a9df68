/*
 * A GIF image view whose click builds an AdClickInfo carrying jump and area values, which
 * NativeManager looks up for the clicked view. The record is reported and then handed to the
 * listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdGifImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

public class ClickJumpAdView extends AdGifImageView implements S8View {
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 41);
    private String hintText = StringDecryptor.decrypt2(new byte[]{}, 47);
    private String tagText = StringDecoderB.decode(new byte[]{123}, 78);

    public ClickJumpAdView(Context context, int res) {
        super(context, res);
    }
    @Override
    public void onClick(View view) {
        // Starts as an empty record so that the listener still receives something if building the
        // full record throws.
        AdClickInfo info = new AdClickInfo();
        // Exceptions are swallowed. If create or a lookup throws, info stays empty. If only the
        // report throws, the built record has already been assigned and is passed on.
        try {
            info = AdClickInfo
                    .create(rawX, rawY, localX, localY, false, ClickSource.WIDGET)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, info);
        } catch (Exception e) {

        }
        // The listener is called whether or not the try block succeeded.
        if (null != clickListener) {
            clickListener.onWidgetClick(view, info);
        }
    }
}
