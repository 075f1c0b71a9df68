/*
 * A ClickableLayout that builds a WIDGET-source AdClickInfo from the inherited touch coordinates
 * and links it to the clicked view. It reports the record and forwards it to the listener if one
 * exists. An instance initializer sets the string fields before the constructor body.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

public class SimpleClickAdView extends ClickableLayout implements S8View {

    private String labelText;
    private String hintText;
    private String tagText;

    {
        labelText = StringDecoderB.decode(new byte[]{-49}, 254);
        hintText = StringDecoderB.decode(new byte[]{-39}, 234);
        tagText = StringDecoderB.decode(new byte[]{-40}, 237);
    }

    public SimpleClickAdView(Context context) {
        super(context);
    }


    @Override
    public void onClick(View view) {
        // Unguarded, so any exception from create, withView or report stops the listener call.
        AdClickInfo clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSource.WIDGET).withView(view);
        ClickReporter.report(view, clickInfo);
        // The report has already been sent by this point, whether or not a listener is registered.
        if (clickListener != null) {
            clickListener.onWidgetClick(view, clickInfo);
        }

    }
}
