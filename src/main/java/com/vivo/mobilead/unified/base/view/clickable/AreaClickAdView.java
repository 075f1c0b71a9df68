/*
 * A GIF image view that turns a widget click into an AdClickInfo, reports it, and then passes it
 * to the registered listener. The touch coordinates and clickListener come from AdGifImageView,
 * and this class only decides what goes into the click record.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdGifImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

public class AreaClickAdView extends AdGifImageView implements S7View {
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 77);
    private String hintText = StringDecryptor.decrypt2(new byte[]{}, 72);
    private String tagText = StringDecoderB.decode(new byte[]{19}, 38);

    public AreaClickAdView(Context context, int res) {
        super(context, res);
    }


    @Override
    public void onClick(View view) {
        // The record uses the superclass's last touch coordinates, false as the fifth argument and
        // source WIDGET, and is then tied to the clicked view.
        AdClickInfo clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSource.WIDGET).withView(view);
        // Reporting happens before the listener check, so a click is reported even when no
        // listener is set.
        ClickReporter.report(view, clickInfo);
        if (null != clickListener) {
            clickListener.onWidgetClick(view, clickInfo);
        }

    }
}
