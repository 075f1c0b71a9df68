/*
 * Builds the shared pieces of the info strip that ad views show: the app-name, subtitle and link
 * row, the close button, the score and size row, the background, the tag view and the horizontal
 * layout that joins the ad layout with an optional close button. initDimens must run before any
 * builder that reads the static dipN sizes, such as the link margins or the score dividers. Those
 * sizes are static, so every instance shares the latest values. A click on any of the three links
 * records its index in clickPosition, reports the click and opens a PopupView at that index. The
 * alpha, coordinate and component values for btnView are added to what AdBaseView reports.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.ClickableLayout;
import com.vivo.ad.view.PopupView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.AdInterstitialActionView;
import com.vivo.mobilead.unified.base.view.clickable.SimpleClickAdCard;
import com.vivo.mobilead.unified.base.view.clickable.SimpleClickAdView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.view.ViewUtils;

import java.io.File;

import org.json.JSONObject;

public abstract class AdInfoView extends AdBaseView {

    /**
     * Replaced by a new PopupView on every link click, so it always refers to the most recently
     * created popup.
     */
    private PopupView popupView;

    /**
     * These are static and written only by initDimens, so a call from any instance resizes every
     * instance that reads them afterwards. Until the first call they are all zero.
     */
    protected static int dip3;
    protected static int dip4;
    protected static int dip5;
    protected static int dip6;
    protected static int dip8;
    protected static int dip8Point67;
    protected static int dip10;
    protected static int dip12;
    protected static int dip13;
    protected static int dip37;
    protected static int dip44;
    protected static int dip50;
    protected static int dip53;
    protected static int dip60;
    protected static int dip66;
    protected static int dip71;
    protected static int dip98;
    protected static int dip100;
    protected static int dip144;
    protected static int dip212;
    protected static int dip783;
    // Index of the link that opened the popup (0, 1 or 2)
    private int clickPosition;
    /**
     * Supplies the alpha, bounds and component info that getBtnAlpha, getBtnCoordinate and
     * getBtnCompntInfo report. It is read here but never assigned, so if it stays unset those
     * methods pass null to ViewUtils and ClickReporter.
     */
    protected AdInterstitialActionView btnView;

    public AdInfoView(Context context) {
        super(context);
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each size is the dip value scaled by density and then converted to pixels. For example, with
     * density 1.5, dip10 is dip2px(15). All results go into static fields, so this overwrites the
     * values for every AdInfoView.
     */
    @Override
    public void initDimens(AdModel adModel, AdParams adParams) {
        dip3 = DensityUtils.dip2px(context, 3 * density);
        dip4 = DensityUtils.dip2px(context, 4 * density);
        dip5 = DensityUtils.dip2px(context, 5 * density);
        dip6 = DensityUtils.dip2px(context, 6 * density);
        dip8 = DensityUtils.dip2px(context, 8 * density);
        dip8Point67 = DensityUtils.dip2px(context, 8.67f * density);
        dip10 = DensityUtils.dip2px(context, 10 * density);
        dip12 = DensityUtils.dip2px(context, 12 * density);
        dip13 = DensityUtils.dip2px(context, 13 * density);
        DensityUtils.dip2px(context, 16 * density);
        dip37 = DensityUtils.dip2px(context, 37 * density);
        dip44 = DensityUtils.dip2px(context, 44 * density);
        dip50 = DensityUtils.dip2px(context, 50 * density);
        dip53 = DensityUtils.dip2px(context, 53 * density);
        dip60 = DensityUtils.dip2px(context, 60 * density);
        dip66 = DensityUtils.dip2px(context, 66 * density);
        dip71 = DensityUtils.dip2px(context, 71 * density);
        dip98 = DensityUtils.dip2px(context, 98 * density);
        dip100 = DensityUtils.dip2px(context, 100 * density);
        dip144 = DensityUtils.dip2px(context, 144 * density);
        dip212 = DensityUtils.dip2px(context, 212 * density);
        dip783 = DensityUtils.dip2px(context, 783 * density);
    }

    /**
     * Returns an empty string for a null model or when no title source applies. App ads take the
     * title from AdAppInfo. Other ads use the primary material if present, or else the secondary
     * material.
     */
    public String getAdTitle(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        if (AdTypeUtils.isAppAd(adModel)) {
            return adModel.getAppInfo().getTitle();
        } else if (adModel.getPrimaryMaterial() != null) {
            return adModel.getPrimaryMaterial().getTitle();
        } else {
            if (adModel.getSecondaryMaterial() != null) {
                return adModel.getSecondaryMaterial().getTitle();
            }
        }
        return "";
    }

    /**
     * If the parent value matches the decoded constant or is empty, only btnView's alpha percent
     * is returned. Otherwise btnView's percent is appended to the parent value after a decoded
     * separator.
     */
    @Override
    public String getBtnAlpha() {

        String alphaStr = super.getBtnAlpha();
        if (StringDecoder.decode(new byte[]{}, 247).equals(alphaStr) || TextUtils.isEmpty(alphaStr)) {
            return String.valueOf(ViewUtils.getAlphaPercent(btnView));
        } else {
            return alphaStr + StringDecryptor.decrypt(new byte[]{}, 131) + ViewUtils.getAlphaPercent(btnView);
        }
    }

    /**
     * Appends btnView's bounds string to the parent's coordinate string with a decoded separator,
     * or returns the bounds alone when the parent value is empty.
     */
    @Override
    public String getBtnCoordinate() {

        String coordinateStr = super.getBtnCoordinate();
        if (TextUtils.isEmpty(coordinateStr)) {
            return ViewUtils.getViewBoundsString(btnView);
        } else {
            return coordinateStr + StringDecoder.decode(new byte[]{}, 119) + ViewUtils.getViewBoundsString(btnView);
        }
    }

    /**
     * Builds a row with the app name, the subtitle and three underlined links that open the popup.
     */
    public LinearLayout createActionLinks(final AdModel adModel, boolean hasCloseLayout, final String source, int titleMaxWidth, int subTitleMaxWidth, int textColor, boolean hasShadow) {
        // Returns null when there is no model or no app info, so callers must check before adding
        // the result to a parent.
        if (adModel == null || adModel.getAppInfo() == null) {
            return null;
        }
        ClickableLayout linearLayout;
        // The card variant is used when a close layout is present, and the plain variant
        // otherwise. Both are ClickableLayouts, so the widget click listener set at the end works
        // either way.
        if (hasCloseLayout) {
            linearLayout = new SimpleClickAdCard(context);
        } else {
            linearLayout = new SimpleClickAdView(context);
        }
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        final AdAppInfo adAppInfo = adModel.getAppInfo();
        // This single LayoutParams object is reused for every divider in the row. Any change to it
        // affects all dividers: 0.5 dip wide, 10 dip scaled by density tall, with dip4 margins on
        // both sides. Because the margins read dip4, initDimens must already have run.
        LinearLayout.LayoutParams actionItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionItemParams.height = DensityUtils.dip2px(context, 10 * density);
        actionItemParams.width = DensityUtils.dip2px(context, 0.5f);
        actionItemParams.rightMargin = actionItemParams.leftMargin = dip4;

        // The int cast truncates the size, so density 1.5 gives 13 and not 13.5. The same size is
        // used for the name, the subtitle and all three links.
        int appNameSize = (int) (9 * density);
        // The name and its trailing divider appear only when the name is non-empty, so an empty
        // name starts the row at the subtitle or the first link.
        if (!TextUtils.isEmpty(adAppInfo.getName())) {
            TextView appNameTextView = new TextView(context);
            appNameTextView.setIncludeFontPadding(false);
            appNameTextView.setSingleLine();
            appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appNameSize);
            appNameTextView.setTextColor(textColor);
            appNameTextView.setMaxWidth(titleMaxWidth);
            appNameTextView.setText(adAppInfo.getName());
            linearLayout.addView(appNameTextView);
            if (hasShadow) {
                // Shadow with radius 4, x offset 0 and y offset 4, drawn in black at alpha 0x4D
                // (about 30%).
                appNameTextView.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            View divider = new View(context);
            divider.setBackgroundColor(textColor);
            linearLayout.addView(divider, actionItemParams);


        }
        if (!TextUtils.isEmpty(adAppInfo.getSubtitle())) {
            TextView subtitleText = new TextView(context);
            subtitleText.setIncludeFontPadding(false);
            subtitleText.setSingleLine();
            subtitleText.setEllipsize(TextUtils.TruncateAt.END);
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appNameSize);
            subtitleText.setTextColor(textColor);
            subtitleText.setMaxWidth(subTitleMaxWidth);
            // The subtitle text is placed after a decoded prefix. Like the name, it and its
            // divider are skipped when the subtitle is empty.
            subtitleText.setText(StringDecoder.decode(new byte[]{}, 214) + adAppInfo.getSubtitle());
            linearLayout.addView(subtitleText);
            if (hasShadow) {
                subtitleText.setShadowLayer(4, 0, 4, 0x4D000000);
            }

            View divider = new View(context);
            divider.setBackgroundColor(textColor);
            linearLayout.addView(divider, actionItemParams);
        }

        // All three links are added whatever the model holds. Only their decoded labels and the
        // index they set differ.
        TextView firstLink = new TextView(context);
        firstLink.setIncludeFontPadding(false);
        firstLink.setSingleLine();
        firstLink.setEllipsize(TextUtils.TruncateAt.END);
        firstLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appNameSize);
        firstLink.setTextColor(textColor);
        firstLink.setText(StringDecryptor.decrypt(new byte[]{}, 227));
        firstLink.setPaintFlags(firstLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        firstLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickPosition must be set before showClickPopup runs, because that method reads
                // it to choose which popup index to show.
                clickPosition = 0;
                ClickReporter2.reportClick(adModel, source);
                showClickPopup();
            }
        });
        linearLayout.addView(firstLink);

        View divider = new View(context);
        divider.setBackgroundColor(textColor);
        linearLayout.addView(divider, actionItemParams);

        TextView secondLink = new TextView(context);
        secondLink.setIncludeFontPadding(false);
        secondLink.setSingleLine();
        secondLink.setEllipsize(TextUtils.TruncateAt.END);
        secondLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appNameSize);
        secondLink.setTextColor(textColor);
        secondLink.setText(StringDecoder.decode(new byte[]{}, 167));
        secondLink.setPaintFlags(secondLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = 1;
                ClickReporter2.reportClick(adModel, source);
                showClickPopup();
            }
        });
        linearLayout.addView(secondLink);

        divider = new View(context);
        divider.setBackgroundColor(textColor);
        linearLayout.addView(divider, actionItemParams);

        TextView thirdLink = new TextView(context);
        thirdLink.setIncludeFontPadding(false);
        thirdLink.setSingleLine();
        thirdLink.setEllipsize(TextUtils.TruncateAt.END);

        thirdLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appNameSize);
        thirdLink.setTextColor(textColor);
        thirdLink.setText(StringDecoder.decode(new byte[]{}, 233));
        thirdLink.setPaintFlags(thirdLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = 2;
                ClickReporter2.reportClick(adModel, source);
                showClickPopup();
            }
        });
        linearLayout.addView(thirdLink);

        // adWidgetClickListener is inherited and is passed to the container so that clicks on the
        // row itself, not on a link, reach it.
        linearLayout.setOnADWidgetClickListener(adWidgetClickListener);

        // Link shadows are applied after the links are added. The result is the same as setting
        // them earlier, because setShadowLayer only changes text drawing.
        if (hasShadow) {
            thirdLink.setShadowLayer(4, 0, 4, 0x4D000000);
            secondLink.setShadowLayer(4, 0, 4, 0x4D000000);
            firstLink.setShadowLayer(4, 0, 4, 0x4D000000);
        }
        return linearLayout;
    }

    public RelativeLayout createCloseButton(boolean showCover) {
        // With the cover the layout gets 2 dip padding and an 11.3 dip icon. Without it, it gets 6
        // dip padding and an 8 dip icon.
        int closeLayoutPadding = DensityUtils.dip2px(getContext(), showCover ? 2 : 6);
        // Assigns the inherited closeLayout field, so each call replaces the reference the base
        // class holds.
        closeLayout = new RelativeLayout(getContext());
        if (showCover) {
            float r = DensityUtils.dip2px(getContext(), 4);
            // GradientDrawable takes eight values, an x and y radius for each of the four corners,
            // so all corners are rounded by 4 dip.
            float[] radius = new float[]{r, r, r, r, r, r, r, r};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 98)));
            gradientDrawable.setCornerRadii(radius);
            closeLayout.setBackgroundDrawable(gradientDrawable);
        }
        closeLayout.setPadding(closeLayoutPadding, closeLayoutPadding, closeLayoutPadding, closeLayoutPadding);
        closeLayout.setContentDescription(StringDecryptor.decrypt(new byte[]{}, 98));
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(BitmapUtil.getDrawable(getContext(), showCover ? StringDecryptor.decrypt(new byte[]{}, 14) : StringDecoder.decode(new byte[]{}, 211)));
        int closeDimens = DensityUtils.dip2px(getContext(), showCover ? 11.3f : 8);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeDimens, closeDimens);
        closeLayout.addView(imageView, params);
        // The click is forwarded to the inherited clickListener, which must be set before the user
        // taps close.
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view);
            }
        });
        return closeLayout;
    }

    /**
     * Returns null for null app info. The score branch reads the adModel field, not a parameter,
     * so it depends on the model the base view holds.
     */
    @Override
    public LinearLayout createInfoLayout(AdAppInfo adAppInfo) {
        if (adAppInfo == null) {
            return null;
        }

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        // With a score, the row shows the icon, the score, a divider, the download action text
        // with an optional left icon, and another divider before the size. Without a score, only
        // the size is shown.
        if (adModel.hasAppScore()) {
            Bitmap bitmap = BitmapUtil.getBitmap(context, StringDecoder.decode(new byte[]{}, 18));
            ImageView scoreBmp = new ImageView(context);
            int bmpWH = DensityUtils.dip2px(context, density * 9f);
            LinearLayout.LayoutParams bitmapParam = new LinearLayout.LayoutParams(bmpWH, bmpWH);
            scoreBmp.setImageBitmap(bitmap);
            infoLayout.addView(scoreBmp, bitmapParam);

            TextView score = new TextView(getContext());
            score.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 193)));
            score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);

            // Rounds to one decimal place. For example, 4.26 becomes round(42.6) = 43, and 43 /
            // 10f is 4.3.
            float scoreValue = Math.round(adAppInfo.getScore() * 10) / 10f;
            score.setText(String.valueOf(scoreValue));
            LinearLayout.LayoutParams scoreParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scoreParam.setMargins(DensityUtils.dip2px(getContext(), 1 * density), 0, 0, 0);
            infoLayout.addView(score, scoreParam);

            View scoreDivider = new View(getContext());
            scoreDivider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 23)));
            // Each divider is 1 dip wide and dip6 pixels tall, with dip6 margins on the left and
            // right.
            LinearLayout.LayoutParams scoreDivideParam = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), dip6);
            scoreDivideParam.setMargins(dip6, 0, dip6, 0);
            infoLayout.addView(scoreDivider, scoreDivideParam);

            TextView action = new TextView(getContext());
            action.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 227)));
            action.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
            action.setText(getDownloadText(adAppInfo));
            action.setLines(1);
            Drawable drawable = BitmapUtil.getDrawable(context, StringDecryptor.decrypt(new byte[]{}, 167));
            if (drawable != null) {
                // The drawable's own minimum width and intrinsic height are passed through dip2px
                // before being set as bounds. If the drawable is missing, the text is shown
                // without an icon.
                drawable.setBounds(0, 0, DensityUtils.dip2px(getContext(), drawable.getMinimumWidth()), DensityUtils.dip2px(getContext(), drawable.getIntrinsicHeight()));
                action.setCompoundDrawables(drawable, null, null, null);
                action.setCompoundDrawablePadding(dip4);
            }
            infoLayout.addView(action);

            View actionDivider = new View(getContext());
            actionDivider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 254)));
            LinearLayout.LayoutParams actionDivideParam = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), dip6);
            actionDivideParam.setMargins(dip6, 0, dip6, 0);
            infoLayout.addView(actionDivider, actionDivideParam);

        }

        TextView size = new TextView(context);
        size.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 185)));
        size.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
        // Integer division drops the remainder, so a size of 1500 becomes 1 and anything under
        // 1024 becomes 0 before the decoded unit suffix is added.
        long sizeK = adAppInfo.getSize() / 1024L;
        size.setText(sizeK + StringDecoder.decode(new byte[]{}, 186));
        size.setLines(1);
        infoLayout.addView(size);

        return infoLayout;
    }

    /**
     * The ad layout is forced to 15 dip tall with wrapped width. A null or empty radius array
     * sends it through the two-argument createLayout, which here applies a default 4 dip radius on
     * every corner.
     */
    public LinearLayout createAdLayout(AdModel adModel, AdParams adParams, boolean hasCloseView, float[] radius) {
        LinearLayout horizontal = new LinearLayout(getContext());
        horizontal.setOrientation(LinearLayout.HORIZONTAL);
        horizontal.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams fillWidthParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 15));
        fillWidthParams.gravity = Gravity.CENTER;
        if (radius == null || radius.length == 0) {
            horizontal.addView(createLayout(adModel, adParams), fillWidthParams);
        } else {
            horizontal.addView(createLayout(adModel, adParams, radius), fillWidthParams);
        }

        // The close button is always built with the cover style. Its margins are 7 and 13.67 dip,
        // each scaled by density, on the left and right.
        if (hasCloseView) {
            int leftMargin = DensityUtils.dip2px(getContext(), 7 * density);
            int rightMargin = DensityUtils.dip2px(getContext(), 13.67f * density);
            View closeButton = createCloseButton(true);
            ViewGroup.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) closeParams).setMargins(leftMargin, 0, rightMargin, 0);
            horizontal.addView(closeButton, closeParams);
        }
        return horizontal;
    }

    /**
     * Keeps the parent's shape and corner radii but replaces its fill color with a decoded color.
     */
    @Override
    public GradientDrawable createBackground(float[] radius) {
        GradientDrawable background = super.createBackground(radius);
        background.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 189)));
        return background;
    }

    /**
     * The context argument is ignored and the view's own getContext() is used. The text is white
     * at (int)(10 * density), with 4 dip scaled by density as left and right padding and no
     * vertical padding.
     */
    @Override
    public AdTagView createTagView(Context context) {
        AdTagView tagView = new AdTagView(getContext());
        tagView.setTextStyle((int) (10 * density), Color.WHITE);
        int leftPadding = DensityUtils.dip2px(getContext(), 4 * density);
        tagView.setPadding(leftPadding, 0, leftPadding, 0);
        return tagView;
    }

    /**
     * Gives every corner the same 4 dip radius and passes the array to the three-argument
     * createLayout.
     */
    @Override
    public LinearLayout createLayout(AdModel adModel, AdParams adParams) {
        float radius = DensityUtils.dip2px(getContext(), 4);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        return createLayout(adModel, adParams, radii);
    }

    public void loadImage(final AdGifImageView imageView, String url) {
        // Both callbacks post their work through this view's post, so the image is set on the UI
        // thread. The null check runs inside the posted task.
        ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String key, final Bitmap icon) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(icon);
                        }
                    }
                });

            }

            @Override
            public void onGifLoaded(String key, final byte[] data, final File file) {
                // GIF results get a rounded overlay color set before the data, so that the overlay
                // is in place when the GIF data is set.
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 145)));
                            imageView.setGifData(data, file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports the component info of btnView rather than anything the parent builds.
     */
    @Override
    public JSONObject getBtnCompntInfo() {
        return ClickReporter.getComponentInfo(btnView);
    }

    /**
     * Returns early without a model, or when the host Activity is finishing, so no window is shown
     * for a closing screen. The source suffix falls back to an empty string when adParams is null.
     * Any exception thrown by show is logged rather than passed to the click handler.
     */
    private void showClickPopup() {
        if (adModel == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        popupView = new PopupView(getContext(), adModel, adParams == null ? "" : adParams.getSourceAppend());
        if (!popupView.isShowing()) {
            try {
                popupView.show(clickPosition);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    /**
     * Passes a null radius, so the ad layout gets the default 4 dip corners from the two-argument
     * createLayout.
     */
    public LinearLayout createLayoutWithClose(AdModel adModel, AdParams adParams, boolean hasCloseView) {

        return createAdLayout(adModel, adParams, hasCloseView, null);
    }
}
