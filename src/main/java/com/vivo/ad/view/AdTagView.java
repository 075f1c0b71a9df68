package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ad tag of an ad view: an icon, the tag text, a second text (source or subtitle) and, when the
 * ad has a feedback list, an indicator that opens it.
 */
public class AdTagView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private final TextView subTextView;
    private final TextView indicatorView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        textView = new TextView(context);
        subTextView = new TextView(context);
        indicatorView = new TextView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        addView(iconView, new LayoutParams(size, size));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(subTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    /** Shows the icon (hidden when null), the text, the second text (hidden when empty) and the feedback indicator. */
    public void bind(Bitmap icon, String text, String subText, boolean showIndicator) {
        iconView.setImageBitmap(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        textView.setText(text);
        subTextView.setText(subText);
        subTextView.setVisibility(TextUtils.isEmpty(subText) ? GONE : VISIBLE);
        indicatorView.setVisibility(showIndicator ? VISIBLE : GONE);
    }

    public void setTagInfo(Bitmap icon, String text, String subText, boolean showIndicator) {
        bind(icon, text, subText, showIndicator);
    }

    /** Empties the tag. */
    public void reset() {
        bind(null, "", "", false);
        indicatorView.setText("");
    }

    /** Text size (sp) and colour of the texts. */
    public void setTextStyle(int textSize, int textColor) {
        for (TextView view : new TextView[]{textView, subTextView, indicatorView}) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setTextColor(textColor);
        }
    }

    public void setTagTextStyle(int textSize, int textColor) {
        setTextStyle(textSize, textColor);
    }

    /** A background of the colour with the given corner radii (px, 8 values as for GradientDrawable). */
    public void setBackgroundStyle(int color, float[] cornerRadii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (cornerRadii != null && cornerRadii.length == 8) {
            drawable.setCornerRadii(cornerRadii);
        }
        setBackground(drawable);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    /** The indicator's text (its arrow while the feedback list is shown or not). */
    public void setFeedbackIndicator(String text) {
        indicatorView.setText(text);
    }
}
