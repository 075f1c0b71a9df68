/*
 * Builds an app card as a centred vertical column of icon, title, description, a one-line tip, a
 * score row (stars, score, download count, size), an action button and an info bar. The
 * constructor creates every child once, and bindAd fills them from an AdModel. showHighlightTip
 * and showPlaceholderTip swap the description for a coloured tip. A background click builds
 * AdClickInfo from the last ACTION_UP point recorded in dispatchTouchEvent, reports it and passes
 * it to bgClickListener. onTouchEvent records touch data in touchInfo, which the
 * ClickStatusCallback getters expose. On each attach, a one-shot pre-draw listener reports
 * exposure.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.ending.view.StarRatingView;
import com.vivo.ad.ending.view.type.ViewSource;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdRewardItem;
import com.vivo.ad.view.dialog.DialogListener;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AppInfoBarView;
import com.vivo.mobilead.unified.base.view.clickable.AdClickButton;
import com.vivo.mobilead.unified.base.view.clickable.ClickPanelAdView;
import com.vivo.mobilead.util.ActionButtonUtil;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.AppInstallUtils;
import com.vivo.mobilead.util.SpanTextUtil;
import com.vivo.mobilead.util.ExposureReporter;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

public class AppInfoView extends RelativeLayout implements View.OnClickListener, S1View, ClickStatusCallback {
    /**
     * Set by bindAd and null until then; the exposure listener reads it.
     */
    private AdModel adInfo;
    private ClickPanelAdView actionButton;
    private AdClickButton iconView;
    /**
     * The up fields hold the last ACTION_UP point from dispatchTouchEvent. The raw pair is in
     * screen coordinates and the other pair is relative to this view; onClick reads both.
     */
    private int upX = 0;
    private int upY = 0;
    private int upRawX = 0;
    private int upRawY = 0;
    private TextView titleView;
    private TextView descView;
    private TextView tipView;

    private AdWidgetClickListener bgClickListener;
    private String labelText = StringDecryptor.decrypt(new byte[]{}, 164);
    private String extraText = StringDecoderB.decode(new byte[]{}, 103);
    private String reservedText = StringDecryptor.decrypt(new byte[]{}, 115);
    /**
     * Shared by onTouchEvent, which writes it, and the three ClickStatusCallback getters, which
     * read it.
     */
    private final TouchInfo touchInfo = new TouchInfo();
    /**
     * Read only inside bindAd when ActionButtonUtil.applyScene styles the action button, so it
     * must be set first.
     */
    private int scene;
    private LinearLayout contentLayout;
    private LinearLayout scoreLayout;
    private LinearLayout.LayoutParams titleParams;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout.LayoutParams scoreParams;
    private Context context;
    private AppInfoBarView infoView;
    private String adSource;
    /**
     * The y of the last ACTION_DOWN, compared at ACTION_UP to detect a drag.
     */
    private float downY;

    private StarRatingView ratingBar;
    private TextView scoreView;
    private TextView downloadCountView;
    private TextView sizeView;
    /**
     * Splits the reward text in showHighlightTip: text before it, the two characters starting at
     * it, and the rest each get their own colour.
     */
    private String splitMarker = StringDecryptor.decrypt(new byte[]{}, 149);
    /**
     * Starts as an empty string, so the exposure report gets a non-null title even before bindAd.
     */
    private String appTitle = "";

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setDialogListener(DialogListener listener) {
    }

    /**
     * Children are added in this order, which fixes their top-to-bottom order in the column.
     */
    private void initViews(Context context) {
        this.context = context;
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);

        iconView = new AdClickButton(context, DensityUtils.dip2px(context, 16));
        // Square icon, 65.33 dp per side.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 65.33f), DensityUtils.dip2px(context, 65.33f));
        iconView.setLayoutParams(iconParams);
        contentLayout.addView(iconView);

        titleView = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 12);
        titleView.setLayoutParams(titleParams);
        // Single line capped at 181 dp and ellipsized at the end.
        titleView.setMaxWidth(DensityUtils.dip2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(StringDecoderB.decode(new byte[]{}, 68), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);
        contentLayout.addView(titleView);

        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 4);
        descParams.bottomMargin = DensityUtils.dip2px(context, 4);
        descView.setLayoutParams(descParams);
        // The size is given in pixels from dip2px, so it scales with density like the dip sizes
        // used elsewhere.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 12));
        descView.setMaxLines(2);
        // Orientation is checked once here, giving a 480 dp cap in landscape and 300 dp otherwise;
        // a later rotation does not update it.
        descView.setMaxWidth(DensityUtils.dip2px(context, DeviceUtil.isLandscape(getContext()) ? 480 : 300));
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoderB.decode(new byte[]{}, 130)));
        contentLayout.addView(descView);

        tipView = new TextView(getContext());
        LinearLayout.LayoutParams tipParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.CENTER;
        tipParams.topMargin = DensityUtils.dip2px(getContext(), 8);
        tipParams.bottomMargin = DensityUtils.dip2px(getContext(), 8);
        tipView.setLayoutParams(tipParams);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipView.setLines(1);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        tipView.setTypeface(Typeface.DEFAULT_BOLD);
        tipView.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        // Hidden until a tip method shows it in place of the description.
        tipView.setVisibility(GONE);
        contentLayout.addView(tipView, tipParams);

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        scoreLayout.setLayoutParams(scoreParams);
        contentLayout.addView(scoreLayout, scoreParams);

        ratingBar = new StarRatingView(context);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts 3 dp between the stars and the score text.
        textViewLayoutParams.setMargins(DensityUtils.dip2px(getContext(), 3), 0, 0, 0);
        scoreView = new TextView(getContext());
        scoreView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 187)));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        scoreLayout.addView(ratingBar);
        scoreLayout.addView(scoreView, textViewLayoutParams);

        View firstDivider = new View(context);
        View secondDivider = new View(context);
        // One params object serves both dividers, each 1 by 8 dp with 5 dp on either side;
        // changing it changes both.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        dividerParams.leftMargin = DensityUtils.dip2px(context, 5);
        dividerParams.rightMargin = DensityUtils.dip2px(context, 5);
        firstDivider.setLayoutParams(dividerParams);
        firstDivider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 246)));
        secondDivider.setLayoutParams(dividerParams);
        secondDivider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 18)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        downloadCountView.setTextColor(Color.parseColor(StringDecoderB.decode(new byte[]{}, 87)));
        Drawable d = BitmapUtil.getDrawable(context, StringDecryptor.decrypt(new byte[]{}, 15));
        // The drawable's intrinsic sizes are run through dip2px as if they were dp. If the
        // drawable is absent, the count shows no icon.
        if (d != null) {
            d.setBounds(0, 0, DensityUtils.dip2px(context, d.getMinimumWidth()),
                    DensityUtils.dip2px(context, d.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(d, null, null, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));
        }
        scoreLayout.addView(firstDivider);
        scoreLayout.addView(downloadCountView);

        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 108)));
        scoreLayout.addView(secondDivider);
        scoreLayout.addView(sizeView);

        actionButton = new ClickPanelAdView(context);
        // Orientation is read once at construction to pick the button style. Scroll-clicks are
        // switched off just below.
        if (DeviceUtil.isLandscape(context)) {
            actionButton.setLandscapeStyle();
        } else {
            actionButton.setPortraitStyle();
        }
        actionButton.setScrollClcikEnable(false);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = DensityUtils.dip2px(getContext(), 27.67f);
        buttonParams.bottomMargin = DensityUtils.dip2px(getContext(), 12);
        contentLayout.addView(actionButton, buttonParams);

        infoView = new AppInfoBarView(context);
        contentLayout.addView(infoView);

        // The column is centred both ways within this RelativeLayout.
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentLayout, relParams);

        // The whole card is clickable and routes to onClick as a background click.
        setOnClickListener(this);
    }

    /**
     * Uses only the first reward item. It returns without change if the config, the item list, the
     * first item or its text is missing or empty. If the ad's package is installed, it swaps in
     * another text and sets the item's type to 10 and its action text, which changes the shared
     * model.
     */
    public void showHighlightTip(AdModel adInfo) {
        if (adInfo.getRewardConfig() == null) {
            return;
        }
        if (adInfo.getRewardConfig().getRewardItems() == null) {
            return;
        }
        List<AdRewardItem> incentiveItemList = adInfo.getRewardConfig().getRewardItems();
        if (incentiveItemList != null && incentiveItemList.size() > 0) {
            AdRewardItem incentiveItem = incentiveItemList.get(0);
            if (incentiveItem != null && incentiveItem.getText()!=null && !incentiveItem.getText().isEmpty()) {
                String reward = incentiveItem.getText();
                if (adInfo.getAppInfo() != null && adInfo.getRewardConfig() != null && AppInstallUtils.isInstalled(getContext(), adInfo.getAppInfo().getPackageName())) {
                    reward = StringDecoderB.decode(new byte[]{}, 143);
                    incentiveItem.setType(10);
                    incentiveItem.setActionText(StringDecryptor.decrypt(new byte[]{}, 244));
                }
                // The marker is appended when missing, so indexOf finds it.
                if (!reward.contains(splitMarker)) {
                    reward += splitMarker;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(reward);
                int index = reward.indexOf(splitMarker);
                if (index != -1) {
                    // Three spans colour [0, index), [index, index + 2) and [index + 2, length).
                    // For example, a 10-character text with the marker at 4 gets spans 0–4, 4–6
                    // and 6–10.
                    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 175)));
                    builder.setSpan(span1, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor(StringDecoderB.decode(new byte[]{}, 0)));
                    builder.setSpan(span2, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 170)));
                    builder.setSpan(span3, index + 2, reward.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The styled tip takes the description's place, and the description is removed
                    // from the layout.
                    tipView.setText(builder);
                    tipView.setVisibility(VISIBLE);
                    descView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Replaces the description with a fixed tip built by SpanTextUtil, in the same way as
     * showHighlightTip; no model data is read.
     */
    public void showPlaceholderTip() {
        tipView.setText(SpanTextUtil.build(StringDecoderB.decode(new byte[]{}, 161),
                StringDecryptor.decrypt(new byte[]{}, 223),
                StringDecryptor.decrypt(new byte[]{}, 211),
                StringDecryptor.decrypt(new byte[]{}, 34)));
        tipView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Fills every child from adInfo and should follow setScene.
     */
    public void bindAd(@NonNull AdModel adInfo, String adSource) {
        this.adInfo = adInfo;
        this.adSource = adSource;
        Bitmap bitmap = null;
        final String appIconUrl = AdUtils.getIconUrl(adInfo);
        // A non-empty URL with the matched suffix is loaded asynchronously, with the result posted
        // to the UI thread. Any other URL is read from ImageCache at once.
        if (!TextUtils.isEmpty(appIconUrl) && appIconUrl.endsWith(StringDecoderB.decode(new byte[]{}, 128))) {
            ImageLoader.getInstance().loadImage(appIconUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, byte[] data, File file) {
                    super.onSuccess(url, data, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageData(data, file);
                        }
                    });
                }
            });
        } else {
            bitmap = ImageCache.getInstance().loadBitmap(appIconUrl);
        }
        // This runs on both paths. In the async path bitmap is still null, so the icon shows
        // nothing until the posted data arrives.
        iconView.setImageBitmap(bitmap);
        appTitle = AdUtils.getTitle(adInfo);
        // For app ads with app info, the app name replaces the generic title.
        if (AdTypeUtils.isAppAd(adInfo)) {
            AdAppInfo appInfo = adInfo.getAppInfo();
            if (appInfo != null) {
                appTitle = appInfo.getName();
            }
        }
        titleView.setText(appTitle);
        descView.setText(AdUtils.getDescription(adInfo));

        // -1 marks "no score"; it stays -1 when the ad has no app info, which hides the score row
        // below.
        float score = -1f;
        String downloadCount = "";
        long appSize = 0;
        AdAppInfo appInfo = adInfo.getAppInfo();
        if (appInfo != null) {
            score = appInfo.getScore();
            downloadCount = appInfo.getDownloadCount();
            appSize = appInfo.getSize();
        }
        // The score row is shown only for app ads whose score is not -1. The stars get the raw
        // score, while the text goes through setAppTextScore.
        if (AdTypeUtils.isAppAd(adInfo)) {
            if (score == -1f) {
                setLlScoreState(false);
            } else {
                setLlScoreState(true);
                ratingBar.setRating(score);
                setAppTextScore(score);
                downloadCountView.setText(downloadCount);
                try {
                    // Integer division by 1024, for example 52428800 becomes 51200, followed by a
                    // unit suffix.
                    long size = appSize / 1024;
                    sizeView.setText(size + StringDecryptor.decrypt(new byte[]{}, 208));
                } catch (Exception e) {
                }
            }
        } else {
            setLlScoreState(false);
        }
        // Sets the button text, then applies scene styling using the scene stored earlier.
        actionButton.setText(adInfo);
        ActionButtonUtil.applyScene(getContext(), scene, adInfo, actionButton);

        infoView.bind(this.adInfo, true, adSource);
        infoView.bindDetail(this.adInfo, adSource);
        // The info bar's style follows the orientation at bind time.
        if (DeviceUtil.isLandscape(this.context)) {
            infoView.setLandscapeStyle();
        } else {
            infoView.setPortraitStyle();
        }
    }

    /**
     * Rounds to one decimal and shows at least 4.0. For example, 3.76 gives Math.round(37.6) = 38,
     * then 3.8, which is raised to 4.0; 4.34 gives 43, then 4.3.
     */
    private void setAppTextScore(float score) {
        score = (float) Math.round(score * 10) / 10;
        if (score < 4.0f) {
            score = 4.0f;
        }
        if (scoreView != null) {
            scoreView.setText(String.valueOf(score));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the row's space, so the column's height does not change
     * when there is no score.
     */
    private void setLlScoreState(boolean visible) {
        if (visible) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * The same listener handles icon clicks and, through onClick, clicks on the card background.
     */
    public void setBgClick(AdWidgetClickListener listener) {
        bgClickListener = listener;
        iconView.setOnADWidgetClickListener(listener);
    }

    public void setBtnClick(AdWidgetClickListener listener) {
        if (actionButton != null) {
            // The action button reports through this listener; in AppInfoContainer that is the
            // button callback, not the background one.
            actionButton.setOnAWClickListener(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The up point is recorded before dispatch to children, so it is already in place when
        // this view's onClick runs after the release.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.upRawX = (int) ev.getRawX();
            this.upRawY = (int) ev.getRawY();
            this.upX = (int) ev.getX();
            this.upY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on the first pre-draw or on detach, so every
        // re-attach reports exposure again.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onClick(View v) {
        if (bgClickListener != null) {
            // Built as a non-button background click from the recorded up point. It is reported
            // before the listener is called, and nothing happens if no listener is set.
            AdClickInfo info = AdClickInfo.create(upRawX, upRawY, upX, upY, false, ClickSource.BACKGROUND).setView(v);
            ClickReporter.report(v, info);
            bgClickListener.onClick(v, info);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The listener removes itself so exposure is reported once per attach; returning true
            // lets the frame draw.
            getViewTreeObserver().removeOnPreDrawListener(this);
            ExposureReporter.report(getContext(), adInfo, titleView,  appTitle, actionButton, AppInfoView.this, ViewSource.APP_INFO, 2);
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                if (Math.abs(event.getY() - downY) > 1) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public long getTouchTime() {
        return this.touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return this.touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return this.touchInfo.isTouch();
    }
}
