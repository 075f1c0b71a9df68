package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.dialog.DialogListener;

/** A small text in a round frame on an ad card: the ad's text (or brand), in a frame of the style's colour. */
public class AdRoundTextView extends TextView {
    private AdModel boundAd;
    private String boundSource;
    public AdRoundTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** A round frame in the colour, and the text size (sp). */
    public void setStyle(int color, int textSize) {
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        frame.setStroke(1, color);
        setBackground(frame);
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextShadow(float radius, float dx, float dy, int color) {
        setShadowLayer(radius, dx, dy, color);
    }

    /** Shows the ad's text, or its brand when it has none. */
    public void bindAd(AdModel adModel, String source) {
        boundAd = adModel;
        boundSource = source;
        if (adModel == null) {
            setText("");
            return;
        }
        setText(TextUtils.isEmpty(adModel.getAdText()) ? adModel.getBrandName() : adModel.getAdText());
    }

    /** Shows the ad's button word (download, open, play or detail). */
    public void setAdData(AdModel adModel, int displayMode) {
        boundAd = adModel;
        setText(com.vivo.mobilead.util.AdUtils.getButtonText(getContext(), adModel));
    }

    /** A tap opens the ad's detail pop-up; the listener is told when it shows and goes away. */
    public void setDialogListener(final DialogListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (boundAd != null) {
                    PopupView popup = new PopupView(getContext(), boundAd, boundSource);
                    popup.setDialogListener(listener);
                    popup.show(0);
                }
            }
        });
    }
}
