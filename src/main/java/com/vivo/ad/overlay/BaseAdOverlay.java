/*
 * Base frame for an ad overlay card. The constructor stores the ad data, then builds the layout in
 * order: a root layout holding a centered vertical content column, an optional column of privacy
 * labels, the top close control, subclass content and the bottom close button; then subclass
 * sub-views, an optional looping animation, and a feedback view added to anchorView. Subclasses
 * implement initContent and initSubViews, and one of them must set anchorView, since
 * initPrivacyDialog adds to it right after. Both close controls share one listener that forwards
 * to OnCloseListener, and setInterstitialStyle picks which is visible by orientation. Once
 * attached, a pre-draw listener reports anchorView's screen bounds.
 */
package com.vivo.ad.overlay;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.FeedbackView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AnimationConfig;
import com.vivo.ad.view.AnimationImageView;
import com.vivo.ad.view.PopupView;
import com.vivo.ad.view.dialog.DialogListener;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;
import com.vivo.mobilead.unified.base.view.clickable.ListenerClickAdView;
import com.vivo.mobilead.unified.base.view.clickable.PlainAdView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.LogUtil;
import app.util.IdGenerator;

public abstract class BaseAdOverlay extends FrameLayout {
    protected AdModel adModel;
    protected int adStyle;
    protected String adToken;
    /**
     * Index of the privacy label last tapped, 0, 1 or 2 from top to bottom, handed to
     * PopupView.show.
     */
    protected int actionType;
    /**
     * Built once by initPrivacyDialog; later calls bind new params to the same view instead of
     * adding another.
     */
    protected FeedbackView dialogView;
    protected AdWidgetClickListener adListener;
    protected Button bottomCloseButton;
    protected LinearLayout contentLayout;
    protected TextView countdownView;
    protected AdParams adParams;
    private FrameLayout topCloseLayout;
    protected RelativeLayout rootLayout;
    private AnimationImageView lottieView;
    protected TextView descriptionView;
    protected TextView titleView;
    /**
     * 0 or 1 selects a close-button layout in updateInterstitialStyle; any other value makes that
     * method change nothing.
     */
    private int interstitialStyle;
    /**
     * Privacy column top margins in dp: 20 for portrait or style 1, 45 for landscape in style 0.
     */
    private float closeTopMargin;
    private float closeTopMarginLandscape;
    private LinearLayout privacyLayout;
    protected ListenerClickAdView anchorView;
    private Button closeButton;
    protected TextView ratingView;
    protected TextView sourceView;
    protected OnCloseListener closeListener;
    protected OnBoundsChangedListener boundsListener;
    protected OnClickListener closeClickListener;
    protected TextView tipView;
    /**
     * Kept in a final field so the very same instance can be removed once it has reported.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener;

    public interface OnBoundsChangedListener {
        void onBoundsChanged(int left, int top, int right, int bottom);
    }

    public interface OnCloseListener {
        void onClose();
    }

    public BaseAdOverlay(final Context context, final AdModel adModel, final AdAppInfo appInfo,
                         final AdTagInfo adTagInfo, final String token, final AdWidgetClickListener adListener,
                         final AdParams adParams, final int inEndStyle) {
        // The abstract init methods run from this constructor, before a subclass's own field
        // initializers run, so subclass code they call sees those fields at default values.
        super(context);
        this.interstitialStyle = 0;
        this.closeTopMargin = 20.0f;
        this.closeTopMarginLandscape = 45.0f;
        // Reports the anchor view's screen bounds once, then unregisters itself
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // If the listener or anchor is missing, or either array has fewer than two
                // entries, the listener stays registered and tries again on the next pre-draw;
                // returning true never cancels the draw.
                if (BaseAdOverlay.this.boundsListener != null && BaseAdOverlay.this.anchorView != null) {
                    int[] location = DeviceUtil.getLocationOnScreen(BaseAdOverlay.this.anchorView);
                    int[] size = DeviceUtil.getViewSize(BaseAdOverlay.this.anchorView);
                    if (location != null && location.length > 1
                            && size != null && size.length > 1) {
                        final OnBoundsChangedListener listener = BaseAdOverlay.this.boundsListener;
                        final int left = location[0];
                        final int top = location[1];
                        // Location (100, 400) with size (300, 200) gives bounds 100, 400, 400,
                        // 600.
                        listener.onBoundsChanged(left, top, left + size[0], top + size[1]);
                        BaseAdOverlay.this.getViewTreeObserver().removeOnPreDrawListener(BaseAdOverlay.this.preDrawListener);
                    }
                }
                return true;
            }
        };
        // Shared by both close controls, so whichever is visible triggers the same onClose; with
        // no listener set, taps do nothing.
        this.closeClickListener = new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (BaseAdOverlay.this.closeListener != null) {
                    BaseAdOverlay.this.closeListener.onClose();
                }
            }
        };
        // Set before the init calls, which read adModel, adToken and adListener.
        this.adStyle = inEndStyle;
        this.adParams = adParams;
        this.adModel = adModel;
        this.adToken = token;
        this.adListener = adListener;
        // initAnimation adds to rootLayout, which initLayout creates, and initPrivacyDialog adds
        // to anchorView, which must already be set by subclass code run here.
        this.initLayout();
        this.initSubViews();
        this.initAnimation();
        this.initPrivacyDialog(adModel, context);
        AdViewUtil.onViewCreated(context, adModel);
    }

    private void initAnimation() {
        // The animation is created only when its config is enabled, has a URL and
        // ImageCache.hasTertiary accepts that URL; otherwise lottieView stays null and
        // isAnimationReady returns false.
        if (this.adModel != null && this.adModel.getAdMaterial() != null && this.adModel.getAdMaterial().getAnimationConfig() != null) {
            final AnimationConfig animationConfig = this.adModel.getAdMaterial().getAnimationConfig();
            if (animationConfig != null && animationConfig.isEnabled() && !TextUtils.isEmpty(animationConfig.getUrl())
                    && ImageCache.getInstance().hasTertiary(animationConfig.getUrl())) {
                (this.lottieView = new AnimationImageView(this.getContext())).setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.lottieView.loop(true);
                // On failure the view was not yet added and no listener set, so nulling lottieView
                // leaves the root unchanged.
                try {
                    this.lottieView.setAnimation(ImageCache.getInstance().buildPath(this.getContext(), animationConfig.getUrl()),
                            animationConfig.getUrl());
                } catch (Exception e) {
                    LogUtil.logError(e);
                    this.lottieView = null;
                    return;
                }
                // On a failed load the callback undoes what the steps after it add: the view, the
                // background color and the widget click listener.
                this.lottieView.setOnCompositionLoadedListener(new AnimationImageView.OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(final boolean loaded) {
                        // Drop the animation and its click handling when it fails to load
                        if (!loaded && BaseAdOverlay.this.rootLayout != null) {
                            BaseAdOverlay.this.rootLayout.removeView(BaseAdOverlay.this.lottieView);
                            BaseAdOverlay.this.rootLayout.setBackgroundColor(Color.TRANSPARENT);
                            if (BaseAdOverlay.this.rootLayout instanceof AdWidgetClickable) {
                                ((AdWidgetClickable) BaseAdOverlay.this.rootLayout).setOnADWidgetClickListener(null);
                            }
                            BaseAdOverlay.this.rootLayout.setClickable(false);
                            BaseAdOverlay.this.lottieView = null;
                        }
                    }
                });
                // The animation view fills the root, the root takes the config's background color,
                // and ad widget clicks are forwarded to adListener only if the root implements
                // AdWidgetClickable.
                this.rootLayout.addView(this.lottieView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.rootLayout.setBackgroundColor(ColorUtil.parseColor(animationConfig.getBgColor()));
                if (this.rootLayout instanceof AdWidgetClickable) {
                    ((AdWidgetClickable) this.rootLayout).setOnADWidgetClickListener(this.adListener);
                }
            }
        }
    }

    private View createPrivacyPolicyView() {
        (this.privacyLayout = new LinearLayout(this.getContext())).setOrientation(LinearLayout.VERTICAL);
        this.privacyLayout.setId(IdGenerator.nextId());
        final float radius = DensityUtils.dip2px(this.getContext(), 3.0f);
        // GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two left corners are rounded, by 3 dp.
        final float[] radii = {radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius};
        final int padding = DensityUtils.dip2px(this.getContext(), 3.0f);
        final TextView textView = new TextView(this.getContext());
        textView.setText(StringDecoderB.decode(new byte[0], 197));
        textView.setId(IdGenerator.nextId());
        textView.setTextColor(Color.parseColor(StringDecoderB.decode(new byte[0], 179)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackground(this.createBackground(Color.parseColor(StringDecoderB.decode(new byte[0], 49)), radii));
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView textView2 = new TextView(this.getContext());
        textView2.setText(StringDecryptor.decrypt2(new byte[0], 203));
        textView2.setTextColor(Color.parseColor(StringDecoderB.decode(new byte[0], 139)));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView2.setPadding(padding, padding, padding, padding);
        textView2.setBackground(this.createBackground(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 156)), radii));
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The second and third labels get a 4 dp gap above them; the first gets none.
        layoutParams2.topMargin = DensityUtils.dip2px(this.getContext(), 4.0f);
        final TextView textView3 = new TextView(this.getContext());
        textView3.setText(StringDecoderB.decode(new byte[0], 104));
        textView3.setTextColor(Color.parseColor(StringDecoderB.decode(new byte[0], 244)));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView3.setPadding(padding, padding, padding, padding);
        textView3.setBackground(this.createBackground(Color.parseColor(StringDecryptor.decrypt2(new byte[0], 47)), radii));
        final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = DensityUtils.dip2px(this.getContext(), 4.0f);
        this.privacyLayout.addView(textView, layoutParams);
        this.privacyLayout.addView(textView2, layoutParams2);
        this.privacyLayout.addView(textView3, layoutParams3);
        textView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // actionType must be set before showPrivacyDialog reads it.
                BaseAdOverlay.this.actionType = 1;
                ClickReporter2.reportClick(BaseAdOverlay.this.adModel, BaseAdOverlay.this.adToken);
                BaseAdOverlay.this.showPrivacyDialog();
            }
        });
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                BaseAdOverlay.this.actionType = 0;
                ClickReporter2.reportClick(BaseAdOverlay.this.adModel, BaseAdOverlay.this.adToken);
                BaseAdOverlay.this.showPrivacyDialog();
            }
        });
        textView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                BaseAdOverlay.this.actionType = 2;
                ClickReporter2.reportClick(BaseAdOverlay.this.adModel, BaseAdOverlay.this.adToken);
                BaseAdOverlay.this.showPrivacyDialog();
            }
        });
        return this.privacyLayout;
    }

    private RelativeLayout.LayoutParams getPrivacyPolicyParams() {
        // The column is 16 dp wide, placed left of contentLayout and aligned to its top, then
        // pushed down 10 dp in landscape or 20 dp otherwise; setPrivacyTopMargin can overwrite
        // this margin later.
        final int orientation = DensityUtils.getOrientation(this.getContext());
        int topMargin;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            topMargin = DensityUtils.dip2px(this.getContext(), 10.0f);
        } else {
            topMargin = DensityUtils.dip2px(this.getContext(), 20.0f);
        }
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(this.getContext(), 16.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, this.contentLayout.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, this.contentLayout.getId());
        return layoutParams;
    }

    private void initLayout() {
        this.rootLayout = this.createRootLayout();
        // The content column is getRootWidth wide (266.67 dp unless overridden) and centered in
        // the root.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.getRootWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        (this.contentLayout = new LinearLayout(this.getContext())).setOrientation(LinearLayout.VERTICAL);
        // The id is needed before getPrivacyPolicyParams refers to it with ALIGN_TOP and LEFT_OF.
        this.contentLayout.setId(IdGenerator.nextId());
        this.rootLayout.addView(this.contentLayout, layoutParams);
        // Privacy labels exist only when AdTypeUtils.showsAppDetails is true; setPrivacyTopMargin
        // checks the same condition.
        if (AdTypeUtils.showsAppDetails(this.adModel)) {
            final View privacyPolicyView = this.createPrivacyPolicyView();
            final RelativeLayout.LayoutParams privacyPolicyParams = this.getPrivacyPolicyParams();
            this.rootLayout.addView(privacyPolicyView, privacyPolicyParams);
        }
        this.addView(this.rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Children are appended to contentLayout in call order: top close control first, then
        // subclass content, then the bottom close button.
        this.initCloseButton();
        this.initContent();
        this.initSkipButton();
    }

    private void showPrivacyDialog() {
        // A new popup is built on each tap; its show and dismiss events go to
        // onDialogVisibilityUpdated, which does nothing unless a subclass overrides it.
        final PopupView popupView = new PopupView(this.getContext(), this.adModel, this.adToken);
        popupView.setDialogListener(new DialogListener() {
            @Override
            public void dismiss() {
                BaseAdOverlay.this.onDialogVisibilityUpdated(false);
            }

            @Override
            public void onShow() {
                BaseAdOverlay.this.onDialogVisibilityUpdated(true);
            }
        });
        popupView.show(this.actionType);
    }

    public void initCloseButton() {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(this.getContext(), 25.0f), DensityUtils.dip2px(this.getContext(), 25.0f));
        layoutParams.gravity = Gravity.RIGHT;
        (this.topCloseLayout = new FrameLayout(this.getContext())).setLayoutParams(layoutParams);
        final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DensityUtils.dip2px(this.getContext(), 15.33f),
                DensityUtils.dip2px(this.getContext(), 15.33f));
        layoutParams2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        (this.closeButton = new Button(this.getContext())).setClickable(false);
        this.closeButton.setBackgroundDrawable(BitmapUtil.getDrawable(this.getContext(), StringDecoderB.decode(new byte[0], 183)));
        this.closeButton.setLayoutParams(layoutParams2);
        this.topCloseLayout.addView(this.closeButton);
        this.contentLayout.addView(this.topCloseLayout);
        this.topCloseLayout.setOnClickListener(this.closeClickListener);
    }

    public abstract void initContent();

    public void initPrivacyDialog(final AdModel adModel, final Context context) {
        // Show and dismiss of the feedback view go to onDialogVisibilityChanged, an empty hook
        // here.
        final FeedbackView.Params params = new FeedbackView.Params(context, adModel, this.adToken);
        params.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                BaseAdOverlay.this.onDialogVisibilityChanged(true);
            }
        });
        params.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                BaseAdOverlay.this.onDialogVisibilityChanged(false);
            }
        });
        // The first call needs anchorView set, since the new view is added to it aligned right.
        if (this.dialogView == null) {
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.dialogView = params.buildView();
            this.dialogView.setId(IdGenerator.nextId());
            this.anchorView.addView(this.dialogView, layoutParams);
            return;
        }
        this.dialogView.bindParams(params);
    }

    public abstract void initSubViews();

    public boolean isAnimationReady() {
        // Turns false again when a failed load sets lottieView to null.
        return this.lottieView != null && this.lottieView.isAttachedToWindow() && this.lottieView.getDrawable() != null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach; the listener removes itself after one complete report.
        this.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    /**
     * Empty hook for subclasses, called when the feedback view shows or is dismissed; the method
     * below serves the privacy popup the same way.
     */
    public void onDialogVisibilityChanged(final boolean visible) {
    }

    public void onDialogVisibilityUpdated(final boolean visible) {
    }

    public int getRootWidth() {
        // 266.67 dp in pixels; subclasses may override it to size the content column.
        return DensityUtils.dip2px(this.getContext(), 266.67f);
    }

    public int getViewVisible() {
        // -1 means no root layout, distinct from the View visibility values 0, 4 and 8.
        if (this.rootLayout != null) {
            return this.rootLayout.getVisibility();
        }
        return -1;
    }

    public Drawable createBackground(final int color, final float[] radii) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(radii);
        return gradientDrawable;
    }

    public RelativeLayout createRootLayout() {
        // initAnimation wires clicks on the animated root only if the layout returned here
        // implements AdWidgetClickable.
        return new PlainAdView(this.getContext());
    }

    public void setInterstitialStyle(final int interstitialStyle) {
        // The style is applied at once, using the orientation at the time of this call.
        this.interstitialStyle = interstitialStyle;
        this.updateInterstitialStyle();
    }

    public void setOnCloseListener(final OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnBoundsChangedListener(final OnBoundsChangedListener boundsListener) {
        this.boundsListener = boundsListener;
    }

    /**
     * topMargin is in dp; nothing changes when the privacy column was never built.
     */
    public void setPrivacyTopMargin(final float topMargin) {
        if (!AdTypeUtils.showsAppDetails(this.adModel)) {
            return;
        }
        if (this.privacyLayout != null) {
            // The column was added to the RelativeLayout root with RelativeLayout params, so this
            // cast holds.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.privacyLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dip2px(this.getContext(), topMargin);
            this.privacyLayout.setLayoutParams(layoutParams);
        }
    }

    public void initSkipButton() {
        (this.bottomCloseButton = new Button(this.getContext())).setBackgroundDrawable(
                BitmapUtil.getDrawable(this.getContext(), StringDecoderB.decode(new byte[0], 161)));
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(this.getContext(), 33.0f), DensityUtils.dip2px(this.getContext(), 33.0f));
        layoutParams.topMargin = DensityUtils.dip2px(this.getContext(), 27.0f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.bottomCloseButton.setLayoutParams(layoutParams);
        this.contentLayout.addView(this.bottomCloseButton);
        this.bottomCloseButton.setOnClickListener(this.closeClickListener);
    }

    // Style 0 shows the bottom close button in portrait and the top one in landscape; style 1 always the bottom one
    public void updateInterstitialStyle() {
        // Fresh params each call keep margins from a previous orientation from carrying over;
        // style 1 in landscape uses 13 dp instead of 27 dp, while style 0 in landscape hides the
        // bottom button and leaves its params unchanged.
        final int dp2px = DensityUtils.dip2px(this.getContext(), 33.0f);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px, dp2px);
        final int orientation = DensityUtils.getOrientation(this.getContext());
        if (this.interstitialStyle == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.topMargin = DensityUtils.dip2px(this.getContext(), 27.0f);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                this.bottomCloseButton.setLayoutParams(layoutParams);
                this.bottomCloseButton.setVisibility(View.VISIBLE);
                this.topCloseLayout.setVisibility(View.GONE);
                this.setPrivacyTopMargin(this.closeTopMargin);
            } else {
                this.topCloseLayout.setVisibility(View.VISIBLE);
                this.bottomCloseButton.setVisibility(View.GONE);
                this.setPrivacyTopMargin(this.closeTopMarginLandscape);
            }
        } else if (this.interstitialStyle == 1) {
            this.bottomCloseButton.setVisibility(View.VISIBLE);
            this.topCloseLayout.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.topMargin = DensityUtils.dip2px(this.getContext(), 27.0f);
            } else {
                layoutParams.topMargin = DensityUtils.dip2px(this.getContext(), 13.0f);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.bottomCloseButton.setLayoutParams(layoutParams);
            this.setPrivacyTopMargin(this.closeTopMargin);
        }
    }
}
