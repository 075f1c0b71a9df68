/*
 * Builds an end-of-ad card in code: a vertical stack of an icon, a title, a description of up to
 * two lines, a row with a star rating, a download count and an app size split by thin dividers,
 * and an install button in its own row. initViews creates and attaches all children once from the
 * constructor, so every field is set before any public method runs. The public methods then fill,
 * restyle or wire those children, and several of them edit stored LayoutParams and apply them
 * again. The default colors and the title typeface come from strings produced at runtime by two
 * decoder classes.
 */
package com.vivo.ad.ending;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AdBaseView;
import com.vivo.mobilead.unified.base.view.clickable.AdInfoView;
import com.vivo.mobilead.unified.base.view.clickable.JumpClickAdView;
import com.vivo.ad.ending.view.StarRatingView;
import com.vivo.mobilead.util.ExposureReporter;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

public class EndingCardView2 extends LinearLayout {

    private JumpClickAdView iconView;
    private TextView titleView;
    /**
     * Each LayoutParams kept in a field lets a setter change one margin or size later and apply
     * the same object again; setLayoutParams must be called after the edit or the change is not
     * laid out.
     */
    private LinearLayout.LayoutParams titleParams;
    private TextView descView;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout scoreLayout;
    private LinearLayout.LayoutParams scoreParams;
    private StarRatingView ratingView;
    private TextView downloadCountView;
    private TextView appSizeView;
    private AdInfoView installButton;
    private LinearLayout.LayoutParams installButtonParams;
    private LinearLayout buttonLayout;
    private LinearLayout.LayoutParams buttonLayoutParams;

    public EndingCardView2(Context context) {
        this(context, null);
    }

    public EndingCardView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors pass through here, so initViews always runs once the LinearLayout
     * base is ready.
     */
    public EndingCardView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Passing true swaps the background for a white rectangle with 16dp corners. Passing false
     * does nothing, so it cannot undo an earlier true.
     */
    public void setIsDialog(boolean isDialog){
        if(isDialog){
            this.setBackground(createRoundedBackground(getContext()));
        }
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);


        setGravity(android.view.Gravity.CENTER);

        // Sizes written in dp go through DensityUtils.dip2px before they reach any pixel-based
        // Android API.
        setPadding(DensityUtils.dip2px(context, 34), DensityUtils.dip2px(context, 34), DensityUtils.dip2px(context, 34), DensityUtils.dip2px(context, 34));

        iconView = new JumpClickAdView(context, DensityUtils.dip2px(context, 16));
        LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 67),
                DensityUtils.dip2px(context, 67)
        );
        iconView.setLayoutParams(iconViewParams);

        titleView = new TextView(context);

        titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.topMargin = DensityUtils.dip2px(context, 15);
        titleView.setLayoutParams(titleParams);
        titleView.setIncludeFontPadding(false);
        // Typeface.create takes a family name; Android uses a default face when no family of that
        // name exists.
        titleView.setTypeface(Typeface.create(StringDecryptor.decrypt2(new byte[]{}, 0xE3), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        String decode_0xdb = StringDecoderB.decode(new byte[]{}, 0xDB);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, which
        // would stop construction here.
        titleView.setTextColor(Color.parseColor(decode_0xdb));

        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        descParams.topMargin = DensityUtils.dip2px(context, 4);
        descView.setLayoutParams(descParams);
        // The title uses SP and so follows the user's font scale. The description gets a pixel
        // size converted from dp, so it does not follow that scale.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        descView.setMaxLines(2);
        // Alpha dims the whole view, so the text shows at 70% of its color's opacity.
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        String decode_0x1c = StringDecoderB.decode(new byte[]{}, 0x1c);
        descView.setTextColor(Color.parseColor(decode_0x1c));

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(	LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        scoreParams.topMargin = DensityUtils.dip2px(context, 20);
        scoreLayout.setLayoutParams(scoreParams);

        ratingView = new StarRatingView(context);
        View lineView1 = new View(context);
        View lineView2 = new View(context);
        LinearLayout.LayoutParams lineView1Params = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 6)
        );
        lineView1Params.leftMargin = DensityUtils.dip2px(context, 8);
        lineView1Params.rightMargin = DensityUtils.dip2px(context, 8);
        lineView1.setLayoutParams(lineView1Params);
        String decode_0x6a = StringDecryptor.decrypt2(new byte[]{}, 0x6A);
        lineView1.setBackgroundColor(Color.parseColor(decode_0x6a));
        // Both dividers share lineView1Params, so a change to that one object affects both
        // dividers.
        lineView2.setLayoutParams(lineView1Params);
        String decode_0xd3 = StringDecoderB.decode(new byte[]{}, 0xD3);
        lineView2.setBackgroundColor(Color.parseColor(decode_0xd3));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        String decode_0x11 = StringDecryptor.decrypt2(new byte[]{}, 0x11);
        downloadCountView.setTextColor(Color.parseColor(decode_0x11));
        String decode_0x72 = StringDecryptor.decrypt2(new byte[]{}, 0x72);
        // getDrawable may return null. In that case the count shows no trailing icon and gets no
        // extra padding.
        Drawable drawable = BitmapUtil.getDrawable(context, decode_0x72);
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set here before it is attached.
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()), DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, drawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }

        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        String decode_0xd2 = StringDecoderB.decode(new byte[]{}, 0xD2);
        appSizeView.setTextColor(Color.parseColor(decode_0xd2));

        // The order of addView calls sets the left-to-right order: rating, divider, count,
        // divider, size.
        scoreLayout.addView(ratingView);
        scoreLayout.addView(lineView1);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(lineView2);
        scoreLayout.addView(appSizeView);


        // The button row has a fixed 200x41dp size. The install button wraps its content and is
        // centered horizontally inside the row.
        buttonLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 200),
                DensityUtils.dip2px(context, 41)
        );

        buttonLayoutParams.topMargin = DensityUtils.dip2px(context, 20);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        installButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        installButton = new AdInfoView(context);
        installButton.initView();
        buttonLayout.addView(installButton, installButtonParams);

        // The order of addView calls sets the top-to-bottom order of the card.
        addView(iconView);
        addView(titleView);
        addView(descView);
        addView(scoreLayout);
        addView(buttonLayout);
    }

    public void setRatingSize(int width, int height) {
        ratingView.setRatingSize(width, height);
    }

    /**
     * The size is in dp and is converted to pixels before use. setTitleTextSize and
     * setDescTextSize work the same way.
     */
    public void setDownloadCountTextSize(int size) {
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(getContext(), size));
    }

    /**
     * GONE takes the row out of layout, so the button row moves up to follow the description.
     */
    public void setLlScoreState(boolean enable) {
        if (enable) {
            scoreLayout.setVisibility(View.VISIBLE);
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The drawable goes on the right with whatever bounds it already has; the caller must set them
     * for it to show. Passing null removes the icon.
     */
    public void setDownloadIcon(Drawable drawable) {
        downloadCountView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setDownloadTextColor(String color) {
        downloadCountView.setTextColor(Color.parseColor(color));
    }

    public void setDownloadCount(String text) {
        downloadCountView.setText(text);
    }


    /**
     * The byte count is divided by 1024 with integer division and the decoded suffix is appended.
     * For example, 5,000,000 becomes 4882 followed by the suffix. Any exception is swallowed,
     * which leaves the previous text.
     */
    public void setAppSize(long appSize) {
        try {
            String decode_0x5a = StringDecryptor.decrypt2(new byte[]{}, 0x5a);
            appSizeView.setText(appSize / 1024 + decode_0x5a);
        } catch (Exception ignore) {
        }
    }

    public void setAppSizeTextColor(String color) {
        appSizeView.setTextColor(Color.parseColor(color));
    }

    /**
     * Width and height are raw pixels, or LayoutParams constants such as WRAP_CONTENT, written
     * straight into the button's params.
     */
    public void setInstallButtonSize(int width, int height) {
        installButtonParams.width = width;
        installButtonParams.height = height;

        installButton.setLayoutParams(installButtonParams);
        installButton.setRefreshECommercial(true);
    }

    /**
     * Only the install button gets this listener; the icon is wired separately through
     * setIconClick.
     */
    public void setBtnClick(AdWidgetClickListener listener) {
        installButton.setOnAWClickListener(listener);
    }

    public void setBtnText(AdModel adModel) {
        installButton.setText(adModel);
    }

    public void setTitleTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(getContext(), size));
    }

    public void setDescTextSize(int size) {
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(getContext(), size));
    }

    /**
     * The value is in pixels and is not converted. setDescTop and setScoreTop behave the same way,
     * while setTitleTop takes dp.
     */
    public void setInstallTop(int params) {
        buttonLayoutParams.topMargin = params;
        buttonLayout.setLayoutParams(buttonLayoutParams);
    }

    public void setDescTop(int params) {
        descParams.topMargin = params;
        descView.setLayoutParams(descParams);
    }

    public void setScoreTop(int params) {
        scoreParams.topMargin = params;
        scoreLayout.setLayoutParams(scoreParams);
    }

    /**
     * Unlike the other margin setters, this one converts its argument from dp.
     */
    public void setTitleTop(int params) {
        titleParams.topMargin = DensityUtils.dip2px(getContext(), params);
        titleView.setLayoutParams(titleParams);
    }

    public void setScore(float score) {
        ratingView.setRating(score);
    }

    /**
     * Each call builds a new drawable, so no background state is shared between cards.
     */
    private Drawable createRoundedBackground(Context context) {
        android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, 16));
        gradientDrawable.setColor(Color.WHITE);
        return gradientDrawable;
    }

    public void setTitleTextColor(String color) {
        titleView.setTextColor(Color.parseColor(color));
    }

    public void setDescTextColor(String color) {
        descView.setTextColor(Color.parseColor(color));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    /**
     * The four decoded parts are joined in order. TextUtils.concat returns a CharSequence that
     * keeps any spans the parts carry.
     */
    public void setDefaultDesc() {
        String decode_0xb8 = StringDecryptor.decrypt2(new byte[]{}, 0xb8);
        String decode_0x18 = StringDecoderB.decode(new byte[]{}, 0x18);
        String decode_0xc1 = StringDecoderB.decode(new byte[]{}, 0xc1);
        String decode_0xf0 = StringDecryptor.decrypt2(new byte[]{}, 0xf0);
        descView.setText(TextUtils.concat(decode_0xb8,decode_0x18,decode_0xc1,decode_0xf0));
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public LinearLayout getEndingCardBtnLayout() {
        return buttonLayout;
    }

    /**
     * The given listener is wrapped and forwarded the same view and click info. A null listener,
     * or a missing icon, leaves the icon's current listener in place.
     */
    public void setIconClick(final AdWidgetClickListener listener) {
        if (listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onAdWidgetClick(View view, AdClickInfo clickInfo) {
                    listener.onAdWidgetClick(view, clickInfo);
                }
            });
        }
    }

    public void setIconFile(byte[] imageByte, File file) {
        iconView.loadImage(imageByte, file);
    }

    /**
     * The card itself is passed as the last argument only when isClickView is true; otherwise null
     * is passed. The other arguments are the same in both cases.
     */
    public void bindAdData(AdModel adModel, String videoPath, boolean isClickView) {
        if (isClickView) {
            ExposureReporter.report(getContext(), adModel, titleView, videoPath, installButton, this);
        } else {
            ExposureReporter.report(getContext(), adModel, titleView, videoPath, installButton, null);
        }
    }

    /**
     * Returns the install button typed as its AdBaseView supertype.
     */
    public AdBaseView getAdInstallView() {
        return installButton;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public TextView getDescView() {
        return descView;
    }

    /**
     * Takes a CharSequence, so spans such as color runs are kept; setDesc accepts only a String.
     */
    public void setDescSpannable(CharSequence text) {
        descView.setText(text);
    }

    /** Lays the card out again after its texts or sizes changed. */
    public void refreshContent() {
        // requestLayout schedules a measure and layout pass, and invalidate schedules a redraw of
        // the card's current bounds.
        requestLayout();
        invalidate();
    }
}
