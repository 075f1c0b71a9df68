/*
 * A close-button view whose click builds an AdClickInfo with NativeManager jump and area values,
 * reports it and passes it to the listener. Like ClickPanelAdView, it passes true as the fifth
 * create argument, where the image-based views pass false.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdCloseView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.ClickReporter;

public class ShortcutClickAdView extends AdCloseView implements S2View {

    private String labelText = StringDecoderB.decode(new byte[]{82}, 99);
    private String hintText = StringDecoderB.decode(new byte[]{-91}, 145);
    private String tagText = StringDecoderB.decode(new byte[]{19}, 38);

    public ShortcutClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Fallback record for when create or a lookup throws. If only the report throws, the built
        // record stays in info.
        AdClickInfo info = new AdClickInfo();
        try {
            // Jump is looked up before area, so a throw in the jump lookup skips the area lookup
            // too.
            info = AdClickInfo
                    .create(rawX, rawY, localX, localY, true, ClickSource.WIDGET)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
            ClickReporter.report(view, info);
        } catch (Exception e) {

        }

        // Called even when the try block failed, with whichever record was assigned.
        if (null != clickListener) {
            clickListener.onWidgetClick(view, info);
        }
    }
}
