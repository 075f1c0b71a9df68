/*
 * A clickable ad text view that turns a tap into an AdClickInfo from the inherited coordinates
 * with the touch flag false. It attaches the clicked view, reports the info and then notifies the
 * listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableTextView;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.util.ClickReporter;

public class AdTextView extends ClickableTextView implements S3View {
    // Decoded when the view is created; not read by this class.
    private String tag = StringDecoderB.decode(new byte[] { 88 }, 107);
    private String label = StringDecryptor.decrypt2(new byte[] {}, 13);
    private String marker = StringDecryptor.decrypt2(new byte[] {}, 161);

    public AdTextView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // There is no try/catch here, unlike most sibling views, so an exception from create,
        // attachView or report propagates and the listener is not called.
        AdClickInfo clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSource.DEFAULT);
        // The result is reassigned, so whatever object attachView returns is what gets reported.
        clickInfo = clickInfo.attachView(view);
        ClickReporter.report(view, clickInfo);

        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }
    }
}
