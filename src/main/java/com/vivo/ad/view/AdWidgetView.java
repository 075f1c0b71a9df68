package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.util.ClickReporter;

/** The clickable picture of an ad (e.g. a video's cover): a click is reported and handed to the listener. */
public class AdWidgetView extends AdGifImageView {

    public AdWidgetView(Context context) {
        super(context, 0);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSource.WIDGET)
                .setJump(NativeManager.getInstance().handlerJump(view))
                .setArea(NativeManager.getInstance().getArea(view));
        ClickReporter.report(view, clickInfo);
        if (clickListener != null) {
            clickListener.onAdClick(view, clickInfo);
        }
    }
}
