/*
 * A web view for ad content that adds nothing to CommonWebView except three string fields and the
 * S5View type, so it can be passed wherever an S5View is expected.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class AdWebView extends CommonWebView implements S5View {
    private String labelText = StringDecoderB.decode(new byte[]{11}, 57);
    private String hintText = StringDecoderB.decode(new byte[]{-116}, 184);
    private String tagText = StringDecryptor.decrypt2(new byte[]{}, 97);

    /**
     * Hands the context and flag straight to CommonWebView, which decides what the flag means.
     */
    public AdWebView(Context context, boolean z) {
        super(context, z);
    }
}
