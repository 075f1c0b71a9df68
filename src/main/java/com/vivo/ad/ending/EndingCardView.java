/*
 * Builds an end-of-ad card in a RelativeLayout, stacked top to bottom: icon, title, description, a
 * row with score, download count and size, and an install button. In landscape it also adds a
 * five-element strip docked at the bottom. initViews builds the layout once, and the margins,
 * corner shape and presence of the strip follow the orientation at that moment. Callers fill the
 * card through setters and bind the model through setBtnText, bindAdInfo, bindFiveElements or
 * setAdClickListener, each of which stores adModel. onTouchEvent keeps the coordinates of the last
 * finger lift, and the card click listener packs them into an AdClickInfo. Static accessors let
 * the anonymous listener classes read private fields.
 */
package com.vivo.ad.ending;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickTypes;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdInfoView;
import com.vivo.mobilead.unified.base.view.clickable.JumpClickAdView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import app.util.IdGenerator;
import com.vivo.mobilead.util.ExposureReporter;

import java.io.File;

public class EndingCardView extends RelativeLayout implements S15View {
    /**
     * Hidden until setAppSize succeeds, together with downloadDivider.
     */
    private TextView appSizeView;
    private LinearLayout btnLayout;
    private AdInfoView adInstallView;
    /**
     * Kept as a field so the layout listener in setDesc can change topMargin after the description
     * has been measured.
     */
    private RelativeLayout.LayoutParams btnLayoutParams;
    private LinearLayout.LayoutParams btnParams;
    private JumpClickAdView iconView;
    private ImageView scoreIcon;
    private LinearLayout scoreLayout;
    private TextView scoreView;
    private TextView descView;
    private View downloadDivider;
    private TextView downloadCountView;
    private Context context;
    private TextView titleView;

    /**
     * Local and screen coordinates of the last ACTION_UP. They stay 0 until the first touch ends.
     */
    private int touchX;
    private int touchY;
    private int rawTouchX;
    private int rawTouchY;
    private View scoreDivider;
    private AdModel adModel;
    /**
     * Created only when the card is built in landscape and stays null otherwise. Every use is
     * guarded by isLandscape().
     */
    private EndingCardFiveElementView fiveElementView;

    private String labelTextE = StringDecryptor.decrypt2(new byte[]{}, 46);
    private String labelTextC = StringDecoderB.decode(new byte[]{}, 166);
    private String labelTextA = StringDecryptor.decrypt2(new byte[]{}, 202);

    public EndingCardView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Returns the strip only in landscape for an app-type ad, otherwise null.
     */
    public EndingCardFiveElementView getEndingCardFiveElementView() {
        if (isLandscape()) {
            if (AdTypeUtils.isAppAd(adModel)) {
                return fiveElementView;
            }
        }
        return null;
    }

    // Remember where the last touch ended, for click reporting
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded. The values are stored before delegating to super, so the
        // click that this up event triggers reads the new position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Integer division by 1024 truncates, so 5,242,880 becomes 5120 before the decoded suffix is
     * added. If any step throws, the exception is swallowed and the views not yet made visible
     * stay hidden.
     */
    public void setAppSize(long appSize) {
        try {
            appSizeView.setText(appSize / 1024 + StringDecoderB.decode(new byte[]{}, 156));
            appSizeView.setVisibility(VISIBLE);
            downloadDivider.setVisibility(VISIBLE);
        } catch (Exception ignore) {
        }
    }

    public void setBtnText(AdModel adModel) {
        this.adModel = adModel;
        adInstallView.setText(adModel);
    }

    /**
     * Each call registers a new one-shot layout listener, because the line count is only known
     * after layout.
     */
    public void setDesc(String text) {
        descView.setText(text);

        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A two-line description pulls the button up to a 23 dp top margin. One line, or
                // an empty text, keeps 42 dp. Since maxLines is 2, the count never exceeds 2 here.
                getBtnLayoutParams(EndingCardView.this).topMargin = DensityUtils.dip2px(getHostContext(EndingCardView.this), getDescView(EndingCardView.this).getLineCount() > 1 ? 23 : 42);
                getBtnContainer(EndingCardView.this).setLayoutParams(getBtnLayoutParams(EndingCardView.this));
                // The listener removes itself after its first run, so it adjusts the margin once
                // per setDesc call.
                getDescView(EndingCardView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * Views are added in stacking order. Each BELOW rule uses the id of the view above, so every
     * id is assigned before the next view's rule reads it.
     */
    private void initViews(Context context) {
        this.context = context;

        // Icon
        final int DEFAULT_ICON_SIZE = DensityUtils.dip2px(context, 60f);
        LayoutParams iconParams = new LayoutParams(DEFAULT_ICON_SIZE, DEFAULT_ICON_SIZE);
        // The icon sits 50 dp from the top in landscape and 32 dp in portrait.
        iconParams.topMargin = DensityUtils.dip2px(this.context, isLandscape()?50:32);
        iconParams.bottomMargin = DensityUtils.dip2px(this.context, 16f);
        iconParams.addRule(CENTER_HORIZONTAL);
        iconView = new JumpClickAdView(this.context, CENTER_HORIZONTAL);
        iconView.setId(IdGenerator.nextId());
        addView(iconView, iconParams);

        // Side margins for title and description: 28 dp in portrait and 43 dp in landscape.
        int sideMargin = DensityUtils.dip2px(this.context, 28f);
        int landscapeSideMargin = DensityUtils.dip2px(this.context, 43f);

        // Title
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = isLandscape()?landscapeSideMargin:sideMargin;
        titleParams.rightMargin = isLandscape()?landscapeSideMargin:sideMargin;
        titleParams.bottomMargin = DensityUtils.dip2px(this.context, 13.33f);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(BELOW, iconView.getId());
        titleView = new TextView(this.context);
        titleView.setId(IdGenerator.nextId());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, titleParams);

        // 应用描述
        LayoutParams descTextParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descTextParams.leftMargin = isLandscape()?landscapeSideMargin:sideMargin;
        descTextParams.rightMargin = isLandscape()?landscapeSideMargin:sideMargin;
        descTextParams.bottomMargin = DensityUtils.dip2px(this.context, 10f);
        descTextParams.addRule(BELOW, titleView.getId());

        descTextParams.addRule(CENTER_HORIZONTAL);
        descView = new TextView(this.context);
        descView.setId(IdGenerator.nextId());
        // At most two lines. This bounds the line-count check made in setDesc.
        descView.setMaxLines(2);
        // Adds 10 px of extra line spacing with a multiplier of 1.
        descView.setLineSpacing(10,1);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setIncludeFontPadding(false);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.GRAY);
        descView.setGravity(Gravity.CENTER);
        addView(descView, descTextParams);


        // Score
        LayoutParams scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.addRule(CENTER_HORIZONTAL);
        scoreParams.addRule(BELOW, descView.getId());
        scoreLayout = new LinearLayout(this.context);
        scoreLayout.setId(IdGenerator.nextId());
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreLayout.setLayoutParams(scoreParams);
        Bitmap bitmap = BitmapUtil.getBitmap(context, StringDecryptor.decrypt2(new byte[]{}, 181));
        scoreIcon = new ImageView(context);
        int scoreWidth = DensityUtils.dip2px(context, 11);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(scoreWidth, scoreWidth);
        scoreIcon.setImageBitmap(bitmap);
        scoreLayout.addView(scoreIcon, iconLayoutParams);

        scoreView = new TextView(this.context);
        scoreView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 111)));
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LinearLayout.LayoutParams scoreTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreTextParams.setMargins(DensityUtils.dip2px(this.context, 1), 0, 0, 0);
        scoreLayout.addView(scoreView, scoreTextParams);

        // intervalWidth is used as each divider's height (8 dp), with a width of 1 dp and 6 dp of
        // space on either side.
        final int intervalWidth = DensityUtils.dip2px(this.context, 8);
        final int intervalHorizontal = DensityUtils.dip2px(this.context, 6);
        scoreDivider = new View(this.context);
        scoreDivider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 56)));
        LinearLayout.LayoutParams scoreDividerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.context, 1), intervalWidth);
        scoreDividerParams.setMargins(intervalHorizontal, 0, intervalHorizontal, 0);
        scoreLayout.addView(scoreDivider, scoreDividerParams);

        downloadCountView = new TextView(this.context);
        downloadCountView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 243)));
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        downloadCountView.setLines(1);
        Drawable drawable = BitmapUtil.getDrawable(context, StringDecryptor.decrypt2(new byte[]{}, 163));
        // setCompoundDrawables draws nothing without bounds, so the bounds are set first. When no
        // drawable loads, the count shows as plain text.
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.dip2px(this.context, drawable.getMinimumWidth()), DensityUtils.dip2px(this.context, drawable.getIntrinsicHeight()));// 设置边界
            downloadCountView.setCompoundDrawables(drawable, null, null, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(this.context, 2));
        }

        scoreLayout.addView(downloadCountView);

        downloadDivider = new View(this.context);
        downloadDivider.setBackgroundColor(Color.parseColor(StringDecoderB.decode(new byte[]{}, 173)));
        // The size divider and the size text start GONE, and setAppSize reveals both.
        downloadDivider.setVisibility(GONE);
        LinearLayout.LayoutParams downloadDividerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.context, 1), intervalWidth);
        downloadDividerParams.setMargins(intervalHorizontal, 0, intervalHorizontal, 0);
        scoreLayout.addView(downloadDivider, downloadDividerParams);

        appSizeView = new TextView(this.context);
        appSizeView.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 28)));
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        appSizeView.setLines(1);
        appSizeView.setVisibility(GONE);
        scoreLayout.addView(appSizeView);
        addView(scoreLayout, scoreParams);

        int padding = DensityUtils.dip2px(this.context, 22);
        int padding2 = DensityUtils.dip2px(this.context, 37);

        // Button
        btnLayout = new LinearLayout(this.context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The button row is 48 dp tall and spans the card between side margins of 22 dp in
        // portrait and 37 dp in landscape. Its 42 dp default top margin may later be reduced by
        // setDesc.
        btnLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.context, 48));
        btnLayoutParams.addRule(ALIGN_PARENT_LEFT);
        btnLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        btnLayoutParams.addRule(BELOW, scoreLayout.getId());
        btnLayoutParams.leftMargin = isLandscape() ? padding2 : padding;
        btnLayoutParams.rightMargin = isLandscape() ? padding2 : padding;
        btnLayoutParams.bottomMargin = padding;
        btnLayoutParams.topMargin = DensityUtils.dip2px(this.context, 42);
        btnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adInstallView = new AdInfoView(this.context);
        adInstallView.setGravity(Gravity.CENTER);
        adInstallView.setId(IdGenerator.nextId());
        adInstallView.init();
        btnLayout.addView(adInstallView, btnParams);
        addView(btnLayout, btnLayoutParams);

        // In landscape the strip is docked to the bottom edge with 22 dp margins. It stays hidden
        // until bindFiveElements shows it for an app ad.
        if (isLandscape()) {
            LayoutParams fiveElementViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            fiveElementViewParams.bottomMargin = padding;
            fiveElementViewParams.leftMargin = padding;
            fiveElementViewParams.rightMargin = padding;
            fiveElementViewParams.addRule(ALIGN_PARENT_LEFT);
            fiveElementViewParams.addRule(ALIGN_PARENT_RIGHT);
            fiveElementViewParams.addRule(ALIGN_PARENT_BOTTOM);
            fiveElementView = new EndingCardFiveElementView(this.context);
            addView(fiveElementView, fiveElementViewParams);
            fiveElementView.setVisibility(GONE);
        }


        // White background with a 30 dp corner radius. Radii pairs run top-left, top-right,
        // bottom-right, bottom-left, so in landscape only the left corners are rounded, while
        // portrait rounds all four.
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setShape(GradientDrawable.RECTANGLE);
        drawable2.setColor(Color.WHITE);
        float radius3 = DensityUtils.dip2px(context, 30);
        if (isLandscape()) {
            float[] rectf = {radius3, radius3, 0f, 0f, 0f, 0f, radius3, radius3};
            drawable2.setCornerRadii(rectf);
        } else {
            drawable2.setCornerRadius(radius3);
        }
        setBackground(drawable2);
    }

    /**
     * Passes the side-card style with 2 in landscape, or the bottom-card style with 0 in portrait,
     * along with the title, button and card views, to ExposureReporter.
     */
    public void bindAdInfo(AdModel adModel, String labeText) {
        this.adModel = adModel;
        ExposureReporter.report(context, adModel, titleView, labeText, adInstallView, this,
                isLandscape()?BackgroundUtils.Style.SIDE_CARD:BackgroundUtils.Style.BOTTOM_CARD, isLandscape()?2:0);

    }

    /**
     * Joins four decoded strings into the description. Unlike setDesc, it registers no layout
     * listener, so the button keeps its current top margin.
     */
    public void setDefaultDesc() {
        descView.setText(TextUtils.concat(StringDecryptor.decrypt2(new byte[]{}, 177), StringDecoderB.decode(new byte[]{}, 96),
                StringDecoderB.decode(new byte[]{}, 72), StringDecryptor.decrypt2(new byte[]{}, 59)));
    }

    /**
     * Reads the current configuration on every call, so the result follows the orientation at call
     * time, not at construction.
     */
    private boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Fills and shows the strip only for app-type ads in landscape. Other ads leave it GONE.
     */
    public void bindFiveElements(AdModel adModel, String labelText) {
        this.adModel = adModel;
        if (isLandscape()) {
            if (AdTypeUtils.isAppAd(adModel)) {
                fiveElementView.bindData(adModel, labelText);
                fiveElementView.setVisibility(VISIBLE);
            }
        }
    }

    public void setIconFromBytes(byte[] logo, File file) {
        iconView.loadImage(logo, file);
    }

    /**
     * The icon receives the listener directly. The card-wide click listener is installed even when
     * listener is null, but then it does nothing.
     */
    public void setAdClickListener(AdModel adModel, final AdWidgetClickListener listener) {
        this.adModel = adModel;
        if (listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(listener);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AdClickInfo info = new AdClickInfo();
                    try {
                        // If building or reporting the click throws, info stays the empty
                        // AdClickInfo created above, so the listener is still called.
                        info = AdClickInfo.create(getRawTouchX(EndingCardView.this), getRawTouchY(EndingCardView.this), getTouchX(EndingCardView.this), getTouchY(EndingCardView.this), false, ClickTypes.ClickSource.DEFAULT).
                                setArea(NativeManager.getInstance().getArea(v)).setJump(NativeManager.getInstance().handlerJump(v));
                        ClickReporter.report(v, info);
                    } catch (Throwable ignore) {

                    }
                    listener.onWidgetClick(v, info);
                }
            }
        });
        // The strip gets the same listener, under the same landscape and app-ad condition that
        // governs its visibility.
        if (isLandscape()) {
            if (AdTypeUtils.isAppAd(this.adModel)) {
                fiveElementView.setOnADWidgetClickListener(listener);
            }
        }
    }

    /**
     * These static accessors return private state of the given card and are used by the anonymous
     * listeners in setDesc and setAdClickListener.
     */
    public static LinearLayout getBtnContainer(EndingCardView v) {
        return v.btnLayout;
    }

    public static RelativeLayout.LayoutParams getBtnLayoutParams(EndingCardView v) {
        return v.btnLayoutParams;
    }

    public static Context getHostContext(EndingCardView v) {
        return v.context;
    }

    public static TextView getDescView(EndingCardView v) {
        return v.descView;
    }

    public static int getRawTouchX(EndingCardView v) {
        return v.rawTouchX;
    }

    public static int getRawTouchY(EndingCardView v) {
        return v.rawTouchY;
    }

    public static int getTouchX(EndingCardView v) {
        return v.touchX;
    }

    public static int getTouchY(EndingCardView v) {
        return v.touchY;
    }

    public AdInfoView getAdInstallView() {
        return adInstallView;
    }

    public LinearLayout getEndingCardBtnLayout() {
        return btnLayout;
    }

    /**
     * The install button has its own listener, separate from the card-wide click handler.
     */
    public void setBtnClick(AdWidgetClickListener listener) {
        adInstallView.setOnAWClickListener(listener);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap iconBitmap) {
        iconView.setImageBitmap(iconBitmap);
    }

    /**
     * String.valueOf keeps one decimal for whole numbers, so 4f displays as "4.0" and 4.5f as
     * "4.5".
     */
    public void setScore(float score) {
        scoreView.setText(String.valueOf(score));
    }

    /**
     * Hides or shows the whole row, including the download count and app size, not just the score.
     */
    public void setScoreState(boolean enable) {
        scoreLayout.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
