/*
 * Builds a reward ad card as a vertical column holding an info view and a scroll button, then lets
 * one style method add a banner or app info bar and set the background, padding and layoutType.
 * bindAd fills the icon, title, description, score and button text from an AdModel, then forwards
 * the model to whichever bar a style method created, so the style method must run before bindAd.
 * Touches inside the card are recorded in touchInfo and in the last ACTION_UP coordinates, which
 * onClick packs into an AdClickInfo for the background callback. On the first pre-draw after each
 * attach, the card reports exposure once, with layoutType choosing the card style.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.ending.EndingCardView2;
import com.vivo.ad.ending.BackgroundUtils;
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
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.BannerAdView;
import com.vivo.mobilead.unified.base.view.AppInfoBarView;
import com.vivo.mobilead.unified.base.view.clickable.ClickPanelAdView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ActionButtonUtil;
import com.vivo.mobilead.util.ExposureReporter;
import com.vivo.mobilead.util.AppInstallUtils;

import app.util.IdGenerator;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

public class AdCardView extends LinearLayout implements View.OnClickListener, S1View, ClickStatusCallback {

    /**
     * Filled in dispatchTouchEvent before children see the event, so they hold the latest
     * ACTION_UP anywhere in the card, including over child views.
     */
    private int touchX = 0, touchY = 0, rawX = 0, rawY = 0;
    /**
     * Marker that bindDescription searches for to split reward text into coloured parts; it is
     * appended when the text lacks it.
     */
    private String separator = StringDecoderB.decode(new byte[]{}, 109);
    private String extraText = StringDecryptor.decrypt2(new byte[]{}, 167);
    private String sideBackgroundColor = StringDecoderB.decode(new byte[]{}, 74);
    private String defaultSeparator = StringDecoderB.decode(new byte[]{}, 109);

    // style.layoutType: 1 底部卡片    2右侧卡片
    private int layoutType = 1;

    /**
     * Set by bindAd and passed to the exposure report on first draw.
     */
    private AdModel adModel;
    /**
     * Stays 0 unless setScene is called, and is read by setDownloadBtn, so setScene must come
     * before bindAd to take effect.
     */
    private int scene;

    private LinearLayout contentLayout;
    /**
     * The resolved title (the app name for app ads), kept so the exposure report gets the same
     * text that was shown.
     */
    private String titleText;
    private EndingCardView2 infoView;
    private ClickPanelAdView scrollButton;
    /**
     * bannerView and cardActionView stay null until a style method creates one of them; bindAd
     * skips whichever is null.
     */
    private BannerAdView bannerView;
    private AppInfoBarView cardActionView;

    /**
     * Written only by onTouchEvent, and read by getTouchTime, isClicked and isTouchable.
     */
    private final TouchInfo touchInfo = new TouchInfo();
    private AdWidgetClickListener bgClickCallback;

    public AdCardView(Context context) {
        this(context, null);
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so contentLayout, infoView and scrollButton always exist before
     * any style or bind method is called.
     */
    public AdCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP updates the coordinates; every event is still passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow; the listener also removes itself after
        // firing, so exposure is reported at most once per attach.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onClick(View v) {
        // 点击广告
        if (bgClickCallback != null) {
            AdClickInfo adClickInfo = AdClickInfo.create(
                    rawX, rawY,
                    touchX, touchY,
                    false, ClickSource.BACKGROUND
            ).withView(v);
            ClickReporter.report(v, adClickInfo);
            bgClickCallback.onClick(v, adClickInfo);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Y position of the last ACTION_DOWN, used at ACTION_UP to tell a tap from a drag.
     */
    private float downY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                touchInfo.setStartCoordinate(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(ev.getX(), ev.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                // Returning true skips super, which would perform the click, so a vertical move
                // turns no background click into onClick. For example, down at y=100 and up at
                // y=103 gives 3 > 1 and no click, while up at y=100.5 gives 0.5 and the click goes
                // through.
                if (Math.abs(ev.getY() - downY) > 1.0f) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still marks a touch with its time but records no end
                // coordinate.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void initViews() {
        // Gives the card an id for layout rules; callers may replace it, as RewardAdView does with
        // AD_CONTENT_ID.
        setId(IdGenerator.nextId());
        // Taps that no child claims reach onClick as background clicks.
        setOnClickListener(this);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams contentParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        contentParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // contentLayout is the parent for everything added later, so children stack in the order
        // they are added.
        addView(contentLayout);

        infoView = new EndingCardView2(getContext());
        RelativeLayout.LayoutParams infoViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentLayout.addView(infoView, infoViewParams);

        // Added after infoView so the button sits below it; a banner or bar from a style method
        // lands below the button.
        addScrollButton(contentLayout);
    }

    private void addScrollButton(LinearLayout contentLayout) {
        scrollButton = new ClickPanelAdView(getContext());
        scrollButton.setupLayout();
        scrollButton.setScrollClcikEnable(false);
        LayoutParams scrollParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Default margins of 21.3dp above and 18dp below; applyBottomStyle changes them to 17dp
        // and 14dp.
        scrollParams.topMargin = DensityUtils.dip2px(getContext(), 21.3f);
        scrollParams.bottomMargin = DensityUtils.dip2px(getContext(), 18);

        //添加滑动操作View
        contentLayout.addView(scrollButton, scrollParams);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Called by RewardAdView.onShowDialog while its currentState is 1.
        infoView.refreshContent();
    }

    /**
     * Side-card style: adds a banner with an 18dp top margin, sets layoutType to 2, uses the
     * side-card background, pads 23.3dp on the sides and 16dp at the bottom, and keeps the
     * description to one line no wider than 247dp. Call it once, before bindAd.
     */
    public void applyTopStyle() {
        bannerView = new BannerAdView(getContext());
        LayoutParams bannerParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bannerParams.topMargin = DensityUtils.dip2px(getContext(), 18);
        contentLayout.addView(bannerView, bannerParams);

        layoutType = 2;


        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(BackgroundUtils.createSideCardBackground(getContext(), 16.0f,
                StringDecoderB.decode(new byte[]{}, 74)));

        int sidePadding = DensityUtils.dip2px(getContext(), 23.3f);
        int bottomPadding = DensityUtils.dip2px(getContext(), 16.0f);
        contentLayout.setPadding(sidePadding, 0, sidePadding, bottomPadding);

        // 更改 infoView
        TextView descView = infoView.getDescView();
        // getDescView may return null, so the description tweaks are applied only when it exists.
        if (descView != null) {
            descView.setMaxWidth(DensityUtils.dip2px(getContext(), 247f));
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setSingleLine();
        }

        // Runs after the banner has been added to contentLayout.
        bannerView.refreshLayout();
    }

    /**
     * Bottom-card style with an AppInfoBarView in place of a banner, layoutType 1, and padding of
     * 46.3dp on the sides, 29.6dp on top and 16dp at the bottom; RewardAdView uses it for its
     * bottom layout.
     */
    public void applyCenterStyle() {
        cardActionView = new AppInfoBarView(getContext());
        LayoutParams actionParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(cardActionView, actionParams);

        layoutType = 1;
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(BackgroundUtils.createBottomCardBackground(getContext(), 16.0f,
                StringDecryptor.decrypt2(new byte[]{}, 191)));
        int sidePadding = DensityUtils.dip2px(getContext(), 46.3f);
        int selfPadding = DensityUtils.dip2px(getContext(), 29.6f);
        int bottomPadding = DensityUtils.dip2px(getContext(), 16);
        contentLayout.setPadding(
                sidePadding, selfPadding, sidePadding, bottomPadding
        );
    }

    /**
     * 底部卡片创建
     */
    public void applyBottomStyle() {
        // The banner gets no margin here, unlike applyTopStyle; the padding is 30dp on the sides
        // and 18dp at the bottom.
        bannerView = new BannerAdView(getContext());
        LayoutParams bannerParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentLayout.addView(bannerView, bannerParams);
        // 底部样式
        layoutType = 1;

        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(BackgroundUtils.createBottomCardBackground(getContext(), 16.0f,
                StringDecoderB.decode(new byte[]{}, 120)));
        int sidePadding = DensityUtils.dip2px(getContext(), 30.0f);
        int bottomPadding = DensityUtils.dip2px(getContext(), 18.0f);
        contentLayout.setPadding(
                sidePadding, 0, sidePadding, bottomPadding
        );

        //确认滑动View边距
        LayoutParams scrollParams = (LayoutParams) scrollButton.getLayoutParams();
        // The cast holds because addScrollButton attached the button with
        // LinearLayout.LayoutParams; the fields are changed on that same object.
        scrollParams.topMargin = DensityUtils.dip2px(getContext(), 17.0f);
        scrollParams.bottomMargin = DensityUtils.dip2px(getContext(), 14f);

        // 更改 infoView
        TextView descView = infoView.getDescView();
        if (descView != null) {
            descView.setMaxLines(1);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setSingleLine();
        }

        // Gives the banner a compact arrangement for this shorter card.
        bannerView.applyCompactLayout();

    }



    /**
     * 绑定广告数据
     *
     * @param adModel 广告对象
     */
    public void bindAd(@NonNull AdModel adModel, String sourceId) {
        // The title starts from AdUtils and is replaced by the app name only for app ads that have
        // app info.
        this.adModel = adModel;
        //标题
        titleText = AdUtils.getTitle(adModel);
        if (AdTypeUtils.isAppAd(adModel)) {
            AdAppInfo adAppInfo = adModel.getAppInfo();
            if (adAppInfo != null) {
                titleText = adAppInfo.getAppName();
            }
        }
        //描述
        String desc = AdUtils.getDescription(adModel);
        AdAppInfo appInfo = adModel.getAppInfo();
        //图标
        String iconUrl = AdUtils.getIconUrl(adModel);
        Bitmap iconBitmap = null;
        // Icons whose URL ends with this suffix are loaded asynchronously and posted to the UI
        // thread via setIconFile; meanwhile iconBitmap stays null, so setIcon(null) runs first.
        // Any other URL is looked up at once in ImageCache.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoderB.decode(new byte[]{}, 120))) {
            ImageLoader.getInstance().loadImage(iconUrl, new ImageLoadCallback() {
                @Override
                public void onLoaded(final String url, final byte[] bytes, final File file) {
                    super.onLoaded(url, bytes, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            infoView.setIconFile(bytes, file);
                        }
                    });
                }
            });
        } else {
            iconBitmap = ImageCache.getInstance().loadBitmap(iconUrl);
        }
        infoView.setIcon(iconBitmap);
        infoView.setTitle(titleText);
        infoView.setDesc(desc);

        //评星
        float score = -1;
        //下载次数
        String downloadCount = "";
        //App大小
        long appSize = 0;


        //统计h5app信息
        if (appInfo != null) {
            // With no app info, the defaults stay at score -1, an empty download count and size 0.
            score = appInfo.getScore();
            downloadCount = appInfo.getDownloadCount();
            appSize = appInfo.getAppSize();
        }
        if (AdTypeUtils.isAppAd(adModel)) {
            // A score of -1 hides the score row, so the row is shown only for app ads with app
            // info and a score other than -1. For example, an app ad without app info keeps -1 and
            // its row is hidden.
            if (score == -1) {
                infoView.setLlScoreState(false);
            } else {
                infoView.setLlScoreState(true);
                infoView.setScore(score);
                infoView.setDownloadCount(downloadCount);
                infoView.setAppSize(appSize);
            }
        } else {
            infoView.setLlScoreState(false);
        }

        // Depends on scene, so setScene has to be called before bindAd.
        setDownloadBtn(adModel);

        // Only the bar a style method created gets the model; if no style method has run, neither
        // is bound.
        if (this.bannerView != null) {
            this.bannerView.bindAd(adModel, true, sourceId);
        }
        if (this.cardActionView != null) {
            this.cardActionView.bindAd(adModel, true, sourceId);
        }
    }

    /**
     * 绑定广告的奖励文字
     * @param adData
     */
    public void bindDescription(AdModel adData) {
        // Leaves the description unchanged when the reward config, its item list, the first item
        // or that item's description is missing or empty; only the first item is used.
        if (adData.getRewardConfig() == null || adData.getRewardConfig().getRewardItems() == null) {
            return;
        }
        List<AdRewardItem> rewardItems = adData.getRewardConfig().getRewardItems();
        if (rewardItems == null || rewardItems.size() <= 0) {
            return;
        }
        AdRewardItem rewardItem = rewardItems.get(0);
        if (rewardItem == null || rewardItem.getDescription() == null || rewardItem.getDescription().isEmpty()) {
            return;
        }
        String desc = rewardItem.getDescription();
        if (adData.getAppInfo() != null && adData.getRewardConfig() != null) {
            // When the app is already installed, the text is replaced and the shared reward item
            // itself is changed (type 10 and a new label), so later readers of the model see that
            // change.
            if (AppInstallUtils.isInstalled(getContext(), adData.getAppInfo().getPackageName())) {
                desc = StringDecryptor.decrypt2(new byte[]{}, 134);
                rewardItem.setType(10);
                rewardItem.setLabel(StringDecryptor.decrypt2(new byte[]{}, 154));
            }
        }
        // Appending the marker ensures indexOf finds it.
        if (!desc.contains(separator)) {//处理某些奖励描述文字中没有分隔符的情况
            desc = desc + separator;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        int index = desc.indexOf(separator);
        if (index == -1) {//正常逻辑无需进入
            return;
        }
        // Three colour ranges: before the marker, the two characters starting at the marker, and
        // the rest. For a 10-character text with the marker at 4, these are 0–4, 4–6 and 6–10.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(StringDecoderB.decode(new byte[]{}, 153)));
        builder.setSpan(foregroundColorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan valueSpan = new ForegroundColorSpan(Color.parseColor(StringDecoderB.decode(new byte[]{}, 116)));
        int end = index + 2;
        builder.setSpan(valueSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor(StringDecoderB.decode(new byte[]{}, 48)));
        builder.setSpan(colorSpan1, end, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoView.setDescSpannable(builder);
    }
    /**
     * 背景点击监听
     *
     * @param adWidgetClickListener 监听回调
     */
    public void setBgClick(AdWidgetClickListener adWidgetClickListener) {
        // The same listener serves both background clicks through onClick and taps on the info
        // view's icon.
        this.bgClickCallback = adWidgetClickListener;
        if (this.infoView != null) {
            this.infoView.setIconClick(adWidgetClickListener);
        }
    }

    public void setBtnClick(AdWidgetClickListener adWidgetClickListener) {
        // Clicks on the scroll button go to this listener; background clicks use setBgClick.
        if (scrollButton!=null) {
            scrollButton.setOnAWClickListener(adWidgetClickListener);
        }

    }
    public void setDialogListener(DialogListener dialogListener) {

    }

    public void setDownloadBtn(AdModel adModel) {
        if (null != scrollButton) {
            // Sets the button text from the model first, then applies the scene stored by
            // setScene.
            scrollButton.setText(adModel);
            ActionButtonUtil.applyScene(getContext(), scene, adModel, this.scrollButton);
        }
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public long getTouchTime() {
        // These three methods answer from touchInfo, which only onTouchEvent fills.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    /**
     * Fires on the first pre-draw and removes itself at once, then passes the title view, the
     * title text, the scroll button, the card and a style chosen from layoutType to
     * ExposureReporter.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // 触发一次即可
            getViewTreeObserver().removeOnPreDrawListener(this);
            // 执行曝光
            ExposureReporter.report(
                    getContext(),
                    adModel,
                    infoView.getTvTitle(),
                    titleText,
                    scrollButton,
                    AdCardView.this,
                    layoutType == 1 ?
                            BackgroundUtils.Style.BOTTOM_CARD : BackgroundUtils.Style.SIDE_CARD,
                    2
            );
            // Returning true lets the current frame draw.
            return true;
        }
    };
}
