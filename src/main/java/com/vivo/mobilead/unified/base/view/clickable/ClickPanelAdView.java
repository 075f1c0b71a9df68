/*
 * A base-view click panel that acts only when a listener is set. It records the click state,
 * builds an AdClickInfo with a fixed click type and offsets plus NativeManager area and jump
 * values, reports it and forwards it. Like ShortcutClickAdView, it passes true as the fifth create
 * argument, where most views here pass false.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdBaseView;
import com.vivo.mobilead.util.ClickReporter;

public class ClickPanelAdView extends AdBaseView implements S2View {
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 74);
    private String hintText = StringDecryptor.decrypt2(new byte[]{}, 59);
    private String tagText = StringDecryptor.decrypt2(new byte[]{}, 57);

    /**
     * Chains down to the three-argument constructor with null attributes and default style 0.
     */
    public ClickPanelAdView(Context context) {
        this(context, null);
    }

    /**
     * The two-argument form is the one the layout inflater uses when the view is declared in XML.
     */
    public ClickPanelAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickPanelAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View view) {
        if (null != clickListener) {
            // recordClick runs first and only when a listener exists, so with no listener the
            // click is neither recorded nor reported.
            recordClick(clickState);
            AdClickInfo info = new AdClickInfo();
            // Catches Throwable rather than Exception, so even errors while building or reporting
            // fall through to the listener call.
            try {
                // Click type 1 and offsets of -1.0 are fixed. Because area and jump are looked up
                // last, a throw in either leaves info as the empty record.
                info = AdClickInfo
                        .create(rawX, rawY, localX, localY, true, ClickSource.WIDGET)
                        .setClickType(1)
                        .setOffsetX(-1.0)
                        .setOffsetY(-1.0)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setJump(NativeManager.getInstance().handlerJump(view));
                ClickReporter.report(view, info);
            } catch (Throwable throwable) {

            }


            // Reached on both the success and the failure path, carrying whichever record was
            // assigned last.
            clickListener.onWidgetClick(view, info);


        }
    }

}
