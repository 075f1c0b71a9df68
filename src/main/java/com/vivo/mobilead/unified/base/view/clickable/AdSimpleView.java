/*
 * A plain ad widget on BaseAdWidget that adds no behaviour of its own beyond declaring S1View, so
 * all click handling comes from the base class.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.ad.view.BaseAdWidget;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class AdSimpleView extends BaseAdWidget implements S1View {
    // Decoded when the view is created; not read by this class.
    private String tag = StringDecoderB.decode(new byte[] { -96 }, 145);
    private String label = StringDecryptor.decrypt2(new byte[] {}, 42);
    private String marker = StringDecoderB.decode(new byte[] { -42 }, 226);

    /**
     * Only the context constructor exists, so creating it from XML is not supported.
     */
    public AdSimpleView(Context context) {
        super(context);
    }
}
