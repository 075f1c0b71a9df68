package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.ClickReporter;

public class AdClickView extends ClickableLayout implements S1View {
    // Decoded when the view is created; not read by this class.
    private String tag = StringDecryptor.decrypt2(new byte[] {}, 255);
    private String label = StringDecryptor.decrypt2(new byte[] {}, 210);
    private String marker = StringDecoderB.decode(new byte[] { 100 }, 80);

    public AdClickView(Context context) {
        super(context);
    }

    /** With round corners of the radius (px). */
    public AdClickView(Context context, int radius) {
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /** With corners of the radii (px, two per corner from the top left, as for GradientDrawable). */
    public AdClickView(Context context, float[] radii) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(radii);
        setBackground(shape);
        setClipToOutline(true);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.localX, this.localY, false, ClickSource.DEFAULT).attachView(view);
        ClickReporter.report(view, clickInfo);
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }
    }
}
