/*
 * A ClickableLayout card that turns a click into a WIDGET-source AdClickInfo. The record is built
 * from the inherited touch coordinates, linked to the view, reported and then forwarded. The
 * string fields are filled by an instance initializer before the constructor body runs.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

public class SimpleClickAdCard extends ClickableLayout implements S7View {

    private String hintText;
    private String tagText;
    private String labelText;

    {
        hintText = StringDecoderB.decode(new byte[]{23}, 35);
        tagText = StringDecryptor.decrypt2(new byte[]{}, 56);
        labelText = StringDecoderB.decode(new byte[]{-124}, 181);
    }

    public SimpleClickAdCard(Context context) {
        super(context);
    }


    @Override
    public void onClick(View view) {
        // There is no try block, so an exception while building or reporting leaves onClick and
        // the listener is never called.
        AdClickInfo clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSource.WIDGET)
                .withView(view);
        ClickReporter.report(view, clickInfo);
        // With no listener, the click is still reported.
        if (null != clickListener) {
            clickListener.onWidgetClick(view, clickInfo);
        }
    }
}
