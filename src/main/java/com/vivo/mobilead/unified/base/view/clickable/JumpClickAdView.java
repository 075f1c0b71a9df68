/*
 * A GIF image view whose click builds an AdClickInfo with NativeManager jump and area values,
 * reports it and forwards it to the listener. Its string fields are set in an instance
 * initializer, which runs after the superclass constructor and before the constructor body.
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
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.util.ClickReporter;

public class JumpClickAdView extends AdGifImageView implements S3View {
    private String labelText;
    private String hintText;
    private String tagText;

    {
        labelText = StringDecoderB.decode(new byte[]{-65}, 140);
        hintText = StringDecryptor.decrypt2(new byte[]{}, 249);
        tagText = StringDecoderB.decode(new byte[]{31}, 42);
    }


    public JumpClickAdView(Context context, int res) {
        super(context, res);
    }

    @Override
    public void onClick(View view) {
        // Empty fallback record. The catch below takes any Throwable, so the listener is reached
        // whatever the lookups or the report do.
        AdClickInfo info = new AdClickInfo();
        try {
            // Jump is set before area here. If the jump lookup throws, the area lookup never runs
            // and info stays empty.
            info = AdClickInfo
                    .create(rawX, rawY, localX, localY, false, ClickSource.WIDGET)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));

            ClickReporter.report(view, info);
        } catch (Throwable throwable) {

        }
        // Skipped only when no listener is registered.
        if (null != clickListener) {
            clickListener.onWidgetClick(view, info);
        }
    }
}
