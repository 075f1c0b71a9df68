/*
 * An AdClickView with two constructors, one taking an int resource and one a float array. Each
 * passes its argument to the superclass and then fills the three string fields. A click builds an
 * AdClickInfo with NativeManager jump and area values for the view, reports it and passes it to
 * any listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.clickable.AdClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

public class ConfigurableAdView extends AdClickView implements S8View {
    private String labelText;
    private String hintText;
    private String tagText;

    public ConfigurableAdView(Context context, int res) {
        super(context, res);
        // The fields are set after super returns, so any superclass code that runs during
        // construction sees them as null.
        labelText = StringDecryptor.decrypt2(new byte[]{}, 64);
        hintText = StringDecryptor.decrypt2(new byte[]{}, 51);
        tagText = StringDecoderB.decode(new byte[]{117}, 64);
    }

    @Override
    public void onClick(View view) {
        // The empty default means the listener is still called if building throws. If only the
        // report throws, the already built record is passed on.
        AdClickInfo info = new AdClickInfo();
        try {
            info = AdClickInfo
                    .create(rawX, rawY, localX, localY, false, ClickSource.WIDGET)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));

            ClickReporter.report(view, info);
        } catch (Exception e) {

        }

        // This check runs outside the try block, so it happens whatever the click record step did.
        if (null != clickListener) {
            clickListener.onWidgetClick(view, info);
        }
    }

    /**
     * The float-array variant sets the same three fields as the int constructor, only after
     * passing a different kind of argument to the superclass.
     */
    public ConfigurableAdView(Context context, float[] res) {
        super(context, res);
        labelText = StringDecryptor.decrypt2(new byte[]{}, 112);
        hintText = StringDecoderB.decode(new byte[]{-93}, 144);
        tagText = StringDecryptor.decrypt2(new byte[]{}, 238);
    }


}
