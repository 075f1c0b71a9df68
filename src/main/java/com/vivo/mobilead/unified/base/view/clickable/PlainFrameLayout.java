/*
 * A plain FrameLayout marked with the S14View type and holding three string fields. It adds no
 * layout, touch or click behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

public class PlainFrameLayout extends FrameLayout implements S14View {
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 243);
    private String hintText = StringDecoderB.decode(new byte[]{126}, 77);
    private String tagText = StringDecoderB.decode(new byte[]{25}, 45);

    /**
     * There is no (Context, AttributeSet) constructor, so the layout inflater cannot create this
     * view from XML.
     */
    public PlainFrameLayout(@NonNull Context context) {
        super(context);
    }
}
