/*
 * A button-style ad view whose click info is assembled field by field rather than through
 * AdClickInfo.create. It records the tap position, marks the click as from touch, and adds the
 * view's alpha percentage and bounds, each also copied into a text field. It then reports the info
 * and hands it to the listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdButtonView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.view.ViewUtils;

public class AdDetailView extends AdButtonView implements S9View {
    // Decoded when the view is created; not read by this class.
    private String label = StringDecoderB.decode(new byte[] { -98 }, 172);
    private String marker = StringDecoderB.decode(new byte[] { 69 }, 113);
    private String suffix = StringDecryptor.decrypt2(new byte[] {}, 242);

    public AdDetailView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Fields are set one by one in a single chain; setFromTouch(true) matches the touch flag
        // the sibling views pass to create.
        AdClickInfo clickInfo = (new AdClickInfo()).withLocalX(this.localX).withLocalY(this.localY).withRawX(this.rawX).withRawY(this.rawY).setFromTouch(true).withClickSource(ClickSource.DEFAULT).attachView(view);
        clickInfo.alphaPercent = ViewUtils.getAlphaPercent(view);
        clickInfo.coordinate = ViewUtils.getViewBoundsString(view);
        // Must follow the alphaPercent assignment; it copies the value as a string, so a percent
        // of 80 gives the text "80".
        clickInfo.alphaText = String.valueOf(clickInfo.alphaPercent);
        clickInfo.coordinateText = clickInfo.coordinate;
        // There is no try/catch here, so an exception from reporting or from the ViewUtils calls
        // above skips the listener call.
        ClickReporter.report(view, clickInfo);
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }
    }
}
