/*
 * An interstitial base view that handles a click by turning the superclass's last touch
 * coordinates into a WIDGET-source AdClickInfo linked to the view. It reports the record and
 * passes it to the listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.ClickReporter;

public class InterstitialClickAdView extends InterstitialBaseView implements S7View {

    private String labelText = StringDecoderB.decode(new byte[]{93}, 108);
    private String hintText = StringDecryptor.decrypt2(new byte[]{}, 228);
    private String tagText = StringDecoderB.decode(new byte[]{79}, 122);

    public InterstitialClickAdView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Nothing here catches exceptions, so a failure in create, withView or report leaves
        // onClick and the listener is never called.
        AdClickInfo clickInfo =
                AdClickInfo.create(
                        rawX, rawY, localX, localY, false, ClickSource.WIDGET)
                        .withView(view);
        ClickReporter.report(view, clickInfo);
        // With no listener set, the click is still reported.
        if (null != clickListener) {
            clickListener.onWidgetClick(view, clickInfo);
        }
    }
}
