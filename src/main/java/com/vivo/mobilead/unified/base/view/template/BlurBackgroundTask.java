package com.vivo.mobilead.unified.base.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mobilead.util.BitmapBlurUtil;
import com.vivo.mobilead.util.DensityUtils;

/** Puts the blurred image, with the card's round corners, behind an image template card. */
public class BlurBackgroundTask implements BitmapBlurUtil.BlurCallback {
    private final AdCardView card;
    private final Context context;
    private final Bitmap source;

    public BlurBackgroundTask(AdCardView card, Context context, Bitmap source) {
        this.card = card;
        this.context = context;
        this.source = source;
    }

    @Override
    public void onBlurred(Bitmap bitmap) {
        Bitmap rounded = AdCardView.roundBitmap(card, bitmap, DensityUtils.dip2px(context, 16));
        card.setBackground(new BitmapDrawable(context.getResources(), rounded));
    }

    /** The sharp image stays behind the card. */
    @Override
    public void onFailed() {
    }
}
