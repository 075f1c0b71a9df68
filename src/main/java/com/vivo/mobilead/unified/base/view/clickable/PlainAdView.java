/*
 * An AdSimpleView that adds only three string fields and the S8View type, so it can be handed to
 * code expecting an S8View. All of its behaviour comes from AdSimpleView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.clickable.AdSimpleView;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class PlainAdView extends AdSimpleView implements S8View {
    private String labelText = StringDecoderB.decode(new byte[]{-126}, 179);
    private String hintText = StringDecryptor.decrypt2(new byte[]{}, 41);
    private String tagText = StringDecryptor.decrypt2(new byte[]{}, 200);

    /**
     * Only a context constructor is offered.
     */
    public PlainAdView(Context context) {
        super(context);
    }
}
