package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ex.app.vivo.R;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import org.json.JSONObject;

/**
 * The base of an ad's info bar: bound to the ad and its request's settings (the bar's sizes follow the
 * scale {@code density}), it builds the ad-tag layout on a round background; the info line, the button's
 * anti-fraud facts and the close button's listener come with the subclass and the host.
 */
public abstract class AdBaseView extends RelativeLayout {
    protected Context context;
    /** The scale of the bar's sizes. */
    protected float density = 1f;
    protected AdModel adModel;
    protected AdParams adParams;
    protected RelativeLayout closeLayout;
    protected View.OnClickListener clickListener;
    protected AdWidgetClickListener adWidgetClickListener;

    public AdBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /** Binds the ad and its settings, and works out the bar's sizes. */
    public void setAdData(AdModel adModel, AdParams adParams) {
        this.adModel = adModel;
        this.adParams = adParams;
        initDimens(adModel, adParams);
    }

    /** The listener of the bar's close button. */
    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /** The listener of clicks on the bar's ad widgets. */
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.adWidgetClickListener = listener;
    }

    public void initDimens(AdModel adModel, AdParams adParams) {
    }

    /** The button's alpha for the click report; empty when the bar has no button. */
    public String getBtnAlpha() {
        return "";
    }

    /** The button's bounds for the click report; empty when the bar has no button. */
    public String getBtnCoordinate() {
        return "";
    }

    public JSONObject getBtnCompntInfo() {
        return new JSONObject();
    }

    public LinearLayout createInfoLayout(AdAppInfo adAppInfo) {
        return null;
    }

    /** The app's downloads, as the info line shows them. */
    public String getDownloadText(AdAppInfo adAppInfo) {
        return context.getString(R.string.unified2_download_count, adAppInfo.getDownloadCount());
    }

    /** A background with the corner radii (px, two per corner from the top left). */
    public GradientDrawable createBackground(float[] radius) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadii(radius);
        return background;
    }

    /** The ad tag of the bar. */
    public AdTagView createTagView(Context context) {
        return new AdTagView(context);
    }

    public abstract LinearLayout createLayout(AdModel adModel, AdParams adParams);

    /** The ad-tag layout: the tag with the ad's text on a background of the radii. */
    public LinearLayout createLayout(AdModel adModel, AdParams adParams, float[] radius) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackground(createBackground(radius));
        AdTagView tag = createTagView(context);
        tag.setTagInfo(null, adModel == null ? "" : adModel.getAdText(), null, false);
        layout.addView(tag);
        return layout;
    }
}
