/*
 * A close-style ad view (built on AdCloseView) that reports each click and passes it on. onClick
 * builds an AdClickInfo from the inherited tap coordinates with the touch flag true, adds
 * NativeManager's jump result and area for the view, and reports it. The listener is then notified
 * whether or not that step threw.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdCloseView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ClickReporter;

public class AdCircleView extends AdCloseView implements S9View {
    // Decoded when the view is created; not read by this class.
    private String label = StringDecoderB.decode(new byte[] { 97 }, 83);
    private String marker = StringDecoderB.decode(new byte[] { 25 }, 45);
    private String suffix = StringDecryptor.decrypt2(new byte[] {}, 51);

    /**
     * Every constructor chains down to the three-argument one, so any setup added there covers
     * code and XML creation alike.
     */
    public AdCircleView(Context context) {
        this(context, null);
    }

    public AdCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Kept as an empty but non-null object in case create throws before it is replaced.
        AdClickInfo clickInfo = new AdClickInfo();

        try {
            clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, true, ClickSource.DEFAULT)
                    .withJumpResult(NativeManager.getInstance().handlerJump(view))
                    .withAreaInfo(NativeManager.getInstance().getArea(view));
            // An Exception thrown here leaves clickInfo as the fully built object, since the
            // assignment above has already happened.
            ClickReporter.report(view, clickInfo);
        } catch (Exception e) {
        }
        // Checked after reporting, so a click is reported even when nobody listens.
        if (clickListener != null) {
            clickListener.onAdClick(view, clickInfo);
        }
    }
}
