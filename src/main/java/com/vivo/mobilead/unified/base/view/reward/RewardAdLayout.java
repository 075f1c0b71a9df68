/*
 * Builds and drives the overlay chrome of a reward video ad: a close button with a countdown, a
 * mute button, an ad-info block, an interactive feedback view and an optional light web component.
 * A caller binds the ad first through bindAdWithOptions, which picks the retain dialog and builds
 * the light web view. It then adds the views it needs and pushes countdown and mute updates as
 * playback goes on. User actions on these views, and the retain dialog's buttons, are forwarded to
 * the bound RewardViewListener or to the extra click listeners. Shared flags such as hidden, muted
 * and dialogShown decide whether later calls still change the views.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.FeedbackView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.DownloadInfo;
import com.vivo.ad.model.LightComponentConfig;
import com.vivo.ad.ending.BackgroundUtils;
import com.vivo.ad.ui.widget.MuteView;
import com.vivo.ad.ui.widget.UiInitializer;
import com.vivo.ad.view.AdRoundTextView;
import com.vivo.ad.view.ClickableLayout;
import com.vivo.ad.view.dialog.DialogListener;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.callback.RewardViewListener;
import com.vivo.mobilead.unified.base.view.ComponentHost;
import com.vivo.mobilead.unified.base.view.DefaultRetainDialog;
import com.vivo.mobilead.unified.base.view.DspRetainDialog;
import com.vivo.mobilead.unified.base.view.retain.RetainDialog;
import com.vivo.mobilead.unified.base.view.retain.callback.RetainActionListener;
import com.vivo.mobilead.unified.base.view.retain.model.RetainClickData;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.ExpandHintUtils;
import com.vivo.mobilead.util.AppInstallUtils;
import com.vivo.mobilead.unified.base.view.overlay.AdWebView;

import app.util.IdGenerator;

import static com.vivo.mobilead.util.DensityUtils.dip2px;

/**
 * Layout holding the reward ad controls. Several setters must run before the methods that read
 * their fields: setLandscape before addCloseButton and addInteractiveView, and
 * setLightComponentsListener before bindAdWithOptions, which passes that listener to the web view
 * it creates.
 */
public class RewardAdLayout extends RelativeLayout {
    /**
     * Current mute state shown by the mute icon. It is flipped by a click and overwritten by
     * setMuteUi.
     */
    private boolean muted = false;
    private Context context;
    private AdModel adData;
    /**
     * Retain scene copied from the ad's retain config. Only value 1 makes showDialog set a title
     * on the dialog.
     */
    public int sceneType = 0;
    private CloseCountdownView closeView;
    private ClickableLayout infoContainer;
    public TextView hintView;
    private MuteView muteView;
    /**
     * Once set by hideAllViews, every close-button show and update method below returns without
     * touching the view, so the button stays gone.
     */
    private boolean hidden;
    private boolean landscape;
    private boolean useLightWebView;
    private RetainDialog<AdModel> dialog;
    private CommonWebView lightWebView;
    /**
     * Volatile so a count written through setRewardCountSecond from another thread is seen by
     * showDialog when it builds the title.
     */
    private volatile int rewardCountSecond = 0;
    private boolean clickRewardWatch = false;
    private RewardClickExpandListener clickExpandListener;
    private DialogInterface.OnShowListener retainShowListener;
    /**
     * Set by showDialog and cleared by dialogShowListener, so the retain show listener fires only
     * for a dialog opened through showDialog.
     */
    private boolean dialogShown;
    private InteractiveRetainClickListener interactiveRetainClickListener;
    private LinearLayout adInfoLayout;
    private FeedbackView interactiveComponent;
    private ComponentHost componentHost;
    private RewardViewListener adListener;
    private LightComponentsListener lightComponentsListener;
    /**
     * When true, addMuteButton builds nothing, and muteView stays null for every mute method.
     */
    private boolean muteHidden;
    /**
     * Selects the alternate scene: dialog scene 2 instead of 1, and the plain countdown update
     * instead of the formatted one.
     */
    private boolean useAltScene;

    public RewardAdLayout(Context context) {
        this(context, null);
    }

    public RewardAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponents(context);
    }

    /**
     * Runs from the three-argument constructor, which the other two constructors reach. The
     * component host therefore exists before any show or hide call on light components.
     */
    private void initComponents(Context context) {
        componentHost = new ComponentHost(context);
        // Constructed only for its side effects; the instance is not kept
        new UiInitializer(context);
        this.context = context;
    }


    public void bindAd(AdModel ad, RewardViewListener listener) {
        // Binds with no extra parameter, the mute button allowed and the default scene.
        bindAdWithOptions(ad, null, listener, false, false);
    }

    /**
     * Stores the ad, the flags and the listener, then prepares the retain dialog and the optional
     * light web view. A null ad only stores the fields, and dialog stays null in that case.
     */
    public void bindAdWithOptions(AdModel ad, String extraParam, RewardViewListener listener, boolean muteHidden, boolean useAltScene) {
        this.adData = ad;
        this.muteHidden = muteHidden;
        this.useAltScene = useAltScene;
        this.adListener = listener;
        if (ad != null) {
            if (ad.getShowRecord() != null) {
                // Marks the ad's show record with state 1 as soon as it is bound.
                ad.getShowRecord().setShowState(1);
            }
            if (ad.getRetainConfig() != null && context != null) {
                sceneType = ad.getRetainConfig().getRetainScene();
                // DSP dialog only when retain style is 1 and retain mode is not 1. For example,
                // style 1 with mode 2 gives the DSP dialog, while style 1 with mode 1 or style 0
                // gives the default one. No dialog is built when the ad has no retain config.
                if (ad.getRetainConfig().getRetainStyle() == 1 && ad.getRetainConfig().getRetainMode() != 1) {
                    dialog = new DspRetainDialog(context, sceneType);
                } else {
                    dialog = new DefaultRetainDialog(context);
                }
            }
            if (dialog != null) {
                dialog.setScene(useAltScene ? 2 : 1);
                dialog.setAdData(ad);
            }
            LightComponentConfig webCfg = ad.getLightComponentConfig();
            if (webCfg != null) {
                // The web component is used only when its status is 1 and its URL is non-empty.
                // Otherwise lightWebView stays null and getLightInteractiveComponents returns
                // null.
                useLightWebView = webCfg.getStatus() == 1 && !TextUtils.isEmpty(webCfg.getUrl());
                if (useLightWebView) {
                    lightWebView = AdWebView.createLightWebView(context, ad, webCfg.getUrl(), extraParam, lightComponentsListener);
                    lightWebView.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            // Reports the download with 0 when the web view has recorded a click
                            // and 1 otherwise. The value is read when the download starts, not
                            // when the listener is set.
                            ClickReporter2.reportDownloadStart(ad, extraParam, lightWebView.isClick() ? 0 : 1);
                        }
                    });
                    lightWebView.setWebCallBack(lightComponentsListener);
                }
            }
        }
    }

    /**
     * hidden is set only when a close view exists. Hiding before addCloseButton therefore does not
     * stop a close button added later from showing.
     */
    public void hideAllViews() {
        if (closeView != null) {
            hidden = true;
            closeView.setVisibility(GONE);
        }
        if (muteView != null) {
            muteView.setVisibility(GONE);
        }
        if (adInfoLayout != null) {
            adInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * Any exception thrown while dismissing is swallowed, so callers can use this during teardown
     * without checking dialog state.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns 3 for web or quick-app ads. Otherwise it starts at 1 and refines the value from the
     * app info. An appointment ad gives 2 if its appointment package is installed and 4 if not.
     * Any other app ad gives 2 when installed, and 3 when installed and its download info type is
     * 1. For example, an installed app with download type 0 gives 2, and an ad without app info
     * stays at 1. Requires a bound ad.
     */
    public int getIconStatus() {
        if (!adData.isWebType() && !adData.isQuickAppType()) {
            int status = 1;
            AdAppInfo appInfo = adData.getAppInfo();
            if (appInfo != null) {
                if (adData.isAppointmentType()) {
                    if (AppInstallUtils.isInstalled(getContext(), appInfo.getAppointmentPackage())) {
                        status = 2;
                    } else {
                        status = 4;
                    }
                } else {
                    if (AppInstallUtils.isInstalled(getContext(), appInfo.getPackageName())) {
                        status = 2;
                        DownloadInfo downloadInfo = adData.getDownloadInfo();
                        if (downloadInfo != null && 1 == downloadInfo.getType()) {
                            status = 3;
                        }
                    }
                }
            }
            return status;
        } else {
            return 3;
        }
    }

    /**
     * Shows the close control together with its divider, and makes the view visible if it was
     * gone.
     */
    public void showCloseButton() {
        if (closeView != null && !hidden) {
            closeView.showCloseAndDivider();
            if (closeView.getVisibility() != VISIBLE) {
                closeView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Restores every part of the close view rather than only the close and divider.
     */
    public void showCloseButtonRestored() {
        if (closeView != null && !hidden) {
            closeView.showAll();
            if (closeView.getVisibility() != VISIBLE) {
                closeView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * In the alternate scene this is the same as showCloseButton. Otherwise the countdown is
     * hidden while the view becomes visible.
     */
    public void showCloseButtonDelayed() {
        if (closeView != null && !hidden) {
            if (useAltScene) {
                showCloseButton();
            } else {
                closeView.hideCountdown();
                if (closeView.getVisibility() != VISIBLE) {
                    closeView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Each view is removed from its current parent before being re-added, because a view can have
     * only one parent. addView appends it last, so it is drawn above the children added since.
     */
    public void reattachViews() {
        if (muteView != null) {
            if (muteView.getParent() instanceof ViewGroup) {
                ((ViewGroup) muteView.getParent()).removeView(muteView);
            }
            addView(muteView);
        }
        if (closeView != null) {
            if (closeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) closeView.getParent()).removeView(closeView);
            }
            addView(closeView);
        }
    }

    /**
     * Requires a dialog built by bindAdWithOptions. Listeners and the title are set on every call
     * before show, and dialogShown is raised afterwards so the show callback can forward to the
     * retain show listener.
     */
    public void showDialog() {
        dialog.setActionListener(new RetainActionListener() {
            @Override
            public void onAction(int type, RetainClickData info, ClickSource clickSource) {
                switch (type) {
                    // First button: the user stays on the ad.
                    case RetainDialog.ACTION_FIRST:
                        if (adListener != null) {
                            adListener.onRetainContinue();
                        }
                        break;
                    // Second button: the user leaves the ad.
                    case RetainDialog.ACTION_SECOND:
                        if (adListener != null) {
                            adListener.onRetainExit();
                        }
                        break;
                    // Copies the touch coordinates and click metadata into an AdClickInfo. Ad type
                    // 44 sends it to the interactive retain listener. Other types send it only
                    // when the reward listener also implements RewardClickExpandListener.
                    case RetainDialog.ACTION_AD_CLICK:
                        if (adData != null && info != null) {
                            AdClickInfo clickInfo = new AdClickInfo()
                                    .setDownX(info.getDownX())
                                    .setDownY(info.getDownY())
                                    .setUpX(info.getUpX())
                                    .setUpY(info.getUpY())
                                    .setClickSource(clickSource)
                                    .setClickArea(info.getClickArea())
                                    .setClickScene(info.getClickScene())
                                    .setClickTrigger(info.getClickTrigger())
                                    .setRawX(info.getRawX())
                                    .setRawY(info.getRawY());
                            if (adData.getAdType() == 44) {
                                if (interactiveRetainClickListener != null) {
                                    interactiveRetainClickListener.onRetainClick(clickInfo, type);
                                }
                            } else if (adListener instanceof RewardClickExpandListener && adListener != null) {
                                ((RewardClickExpandListener) adListener).onRetainClick(clickInfo, type);
                            }
                        }
                        break;
                    // Time-up acts as a continue for ordinary ads. For ad type 44 it is reported
                    // as a click on the interactive retain listener, built from the dialog's click
                    // data.
                    case RetainDialog.ACTION_TIME_UP:
                        if (adData != null) {
                            if (adData.getAdType() == 44) {
                                if (interactiveRetainClickListener != null) {
                                    AdClickInfo clickInfo = new AdClickInfo()
                                            .setDownX(info.getDownX())
                                            .setDownY(info.getDownY())
                                            .setUpX(info.getUpX())
                                            .setUpY(info.getUpY())
                                            .setClickSource(clickSource)
                                            .setClickArea(info.getClickArea())
                                            .setClickScene(info.getClickScene())
                                            .setClickTrigger(info.getClickTrigger())
                                            .setRawX(info.getRawX())
                                            .setRawY(info.getRawY());
                                    interactiveRetainClickListener.onRetainClick(clickInfo, type);
                                }
                            } else if (adListener != null) {
                                adListener.onRetainContinue();
                            }
                        }
                        break;
                    // Expand-area click. It is routed like an ad click, except that non-44 ads
                    // receive onRetainExpandClick.
                    case 505:
                        if (adData != null && info != null) {
                            AdClickInfo clickInfo = new AdClickInfo()
                                    .setDownX(info.getDownX())
                                    .setDownY(info.getDownY())
                                    .setUpX(info.getUpX())
                                    .setUpY(info.getUpY())
                                    .setClickSource(clickSource)
                                    .setClickArea(info.getClickArea())
                                    .setClickScene(info.getClickScene())
                                    .setClickTrigger(info.getClickTrigger())
                                    .setRawX(info.getRawX())
                                    .setRawY(info.getRawY());
                            if (adData.getAdType() == 44) {
                                if (interactiveRetainClickListener != null) {
                                    interactiveRetainClickListener.onRetainClick(clickInfo, type);
                                }
                            } else if (adListener instanceof RewardClickExpandListener && adListener != null) {
                                ((RewardClickExpandListener) adListener).onRetainExpandClick(clickInfo, type);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.setDismissListener(dialogDismissListener);
        dialog.setShowListener(dialogShowListener);

        // Scene 1 gets a title. With a positive reward count and no click-to-watch, the count
        // fills the title format, so a count of 5 becomes the format with 5 in place. With
        // click-to-watch, the plain title is used and the dialog is marked as watched.
        if (sceneType == 1) {
            if (!clickRewardWatch) {
                if (rewardCountSecond > 0) {
                    String text = String.format(AdUtils.getRetainTitleFormat(adData), rewardCountSecond);
                    dialog.setTitle(text);
                } else {
                    dialog.setTitle(AdUtils.getRetainTitle(adData));
                }
            } else {
                dialog.setTitle(AdUtils.getRetainTitle(adData));
                dialog.markWatched();
            }
        }

        dialog.show();
        dialogShown = true;
    }

    /**
     * Requires a bound ad with app info and an existing adInfoLayout, because the block is placed
     * below adInfoLayout's id. Call addInteractiveView first.
     */
    public void showInfoLayout(String extraParam) {
        AdAppInfo appInfo = adData.getAppInfo();
        infoContainer = new ClickableLayout(getContext());
        infoContainer.setClickable(false);
        infoContainer.setId(IdGenerator.nextId());
        infoContainer.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(getContext());
        TextView desc = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine();
        // The app size is divided by 1024 with long integer division, so 5,242,880 becomes 5120
        // and any remainder is dropped.
        title.setText((appInfo.getName() + StringDecryptor.decrypt2(new byte[]{}, 178)) + appInfo.getVersionName()
                + StringDecryptor.decrypt2(new byte[]{}, 225) + appInfo.getSize() / 1024L
                + StringDecryptor.decrypt2(new byte[]{}, 183));
        title.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 181)));
        title.setShadowLayer(dip2px(getContext(), 1), 0.0f, dip2px(getContext(), 1), Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 104)));
        LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoContainer.addView(title, lp_title);

        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setSingleLine();
        desc.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 183)));
        desc.setShadowLayer(dip2px(getContext(), 1), 0.0f, dip2px(getContext(), 1), Color.parseColor(StringDecoderB.decrypt(new byte[]{}, 208)));
        desc.setText(appInfo.getDescription());
        LinearLayout.LayoutParams lpDesc = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoContainer.addView(desc, lpDesc);

        AdRoundTextView hint = new AdRoundTextView(getContext());

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lpHint = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative left margin shifts the hint button 7dp left of the text column.
        lpHint.leftMargin = dip2px(getContext(), -7);
        lpHint.topMargin = dip2px(getContext(), 5);
        relativeLayout.addView(hint, lpHint);
        RelativeLayout.LayoutParams lpTxtBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The RELATIVE rule is set on the wrapper's params, but the wrapper is added to the
        // vertical infoContainer, which stacks it under the description by order.
        lpTxtBtn.addRule(RelativeLayout.BELOW, infoContainer.getId());
        relativeLayout.setLayoutParams(lpTxtBtn);
        infoContainer.addView(relativeLayout);

        RelativeLayout.LayoutParams lpLogo = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLogo.addRule(RelativeLayout.BELOW, adInfoLayout.getId());
        lpLogo.leftMargin = dip2px(getContext(), 25);
        lpLogo.topMargin = dip2px(getContext(), 7);

        hint.setTextColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 180)));
        hint.setTextShadow(dip2px(getContext(), 1), 0.0f, dip2px(getContext(), 1), Color.parseColor(StringDecoderB.decrypt(new byte[]{}, 26)));
        hint.bindAd(adData, extraParam);
        hint.setDialogListener(popupListener);
        addView(infoContainer, lpLogo);

        // Ad type 44 gets no expand hint here. Other types attach it under infoContainer and keep
        // the returned view in hintView.
        if (adData != null && adData.getAdType() != 44) {
            hintView = ExpandHintUtils.addHintView(getContext(), infoContainer, this, adData, hintView, adListener);
        }
    }

    /**
     * Forwards the popup dialog's show and dismiss to the reward listener. It is shared by the
     * hint button and the feedback view.
     */
    private DialogListener popupListener = new DialogListener(){

        @Override
        public void onShow() {
            if (adListener != null) {
                adListener.onDialogShow();
            }
        }

        @Override
        public void dismiss() {
            if (adListener != null) {
                adListener.onDialogDismiss();
            }
        }
    };

    /**
     * Any previous adInfoLayout is removed first, so calling this again replaces the feedback
     * block instead of stacking a second one. Its generated id is what showInfoLayout anchors to.
     */
    public void addInteractiveView(String extraParam) {
        if (adInfoLayout != null) {
            removeView(adInfoLayout);
        }
        adInfoLayout = new LinearLayout(getContext());
        adInfoLayout.setGravity(Gravity.CENTER);
        adInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        adInfoLayout.setBackgroundColor(Color.TRANSPARENT);
        adInfoLayout.setId(View.generateViewId());

        FeedbackView.Params pars = new FeedbackView.Params(getContext(), adData, extraParam);
        // Reuses the retain dialog's show and dismiss listeners. Feedback dialogs reach the retain
        // show listener only while dialogShown is set.
        pars.setShowListener(dialogShowListener);
        pars.setDismissListener(dialogDismissListener);
        pars.setPopupListener(popupListener);
        interactiveComponent = pars.buildView();

        LinearLayout.LayoutParams interacParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adInfoLayout.addView(interactiveComponent, interacParams);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        // Landscape uses margins of 15dp and 20dp and adds an expand hint tied to
        // clickExpandListener. Portrait uses 23dp left, with a 20dp top on screens without a notch
        // showing material type 4, and 27dp otherwise.
        if (landscape) {
            layoutParams.leftMargin = dip2px(getContext(), 15f);
            layoutParams.topMargin = dip2px(getContext(), 20f);
            hintView = ExpandHintUtils.addHintView(getContext(), this, adData, hintView, clickExpandListener);
        } else {
            layoutParams.leftMargin = dip2px(getContext(), 23f);
            if (!DeviceUtil.isNotchScreen(getContext()) && adData != null && adData.getMaterialType() == 4) {
                layoutParams.topMargin = dip2px(getContext(), 20f);
            } else {
                layoutParams.topMargin = dip2px(getContext(), 27f);
            }
        }
        addView(adInfoLayout, layoutParams);
    }

    public void showDefaultLightComponent() {
        showLightComponent(StringDecryptor.decrypt2(new byte[]{}, 225));
    }

    public void showLightComponent(String text) {
        if (componentHost != null) {
            componentHost.show(text);
        }
    }

    public void hideLightComponent() {
        if (componentHost != null) {
            componentHost.hide();
        }
    }

    /**
     * Alternate scene passes only the numbers. The default scene lets the close view format the
     * countdown itself.
     */
    public void setCloseProgress(int totalSeconds, int elapsedSeconds) {
        if (closeView != null && !hidden) {
            if (useAltScene) {
                closeView.updateCountdownValue(totalSeconds, elapsedSeconds);
            } else {
                closeView.updateCountdownWithDefaultFormat(totalSeconds, elapsedSeconds);
            }
            if (closeView.getVisibility() != VISIBLE) {
                closeView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Same as setCloseProgress, but the default scene uses the caller's text.
     */
    public void setCloseProgressText(int totalSeconds, int elapsedSeconds, String text) {
        if (closeView != null && !hidden) {
            if (useAltScene) {
                closeView.updateCountdownValue(totalSeconds, elapsedSeconds);
            } else {
                closeView.updateCountdown(totalSeconds, elapsedSeconds, text);
            }
            if (closeView.getVisibility() != VISIBLE) {
                closeView.setVisibility(VISIBLE);
            }
        }
    }

    public void setCloseText(String text) {
        if (closeView == null) {
            return;
        }
        if (!hidden) {
            closeView.setTipText(text);
        }
    }

    /**
     * Moves the existing mute button to sit bottomMargin plus 15dp above the bottom. At a density
     * where 15dp is 30px, bottomMargin 100 gives 130px.
     */
    public void setMute(int bottomMargin) {
        if (muteView == null) {
            return;
        }
        int margin = dip2px(getContext(), 15);
        int size = dip2px(getContext(), 27);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = bottomMargin + margin;
        params.leftMargin = margin;
        muteView.setLayoutParams(params);
    }

    /**
     * Places a 27dp square mute button 15dp from the left and from bottomOffset plus 15dp at the
     * bottom.
     */
    public void addMuteButton(Context context, int bottomOffset) {
        if (muteHidden) {
            return;
        }
        muteView = new MuteView(context);
        muteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state and icon change only when a listener is bound, so with no listener a
                // click changes nothing.
                if (adListener != null) {
                    muted = !muted;
                    muteView.setImageBitmap(BitmapUtil.getBitmap(getContext(), muted ? StringDecoderB.decrypt(new byte[]{}, 147) : StringDecryptor.decrypt2(new byte[]{}, 68)));
                    adListener.onMuteClick();
                }
            }
        });
        muteView.setId(IdGenerator.nextId());
        int margin = dip2px(getContext(), 15);
        int size = dip2px(getContext(), 27);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = margin + bottomOffset;
        params.leftMargin = margin;
        addView(muteView, params);
    }

    /**
     * Sets the icon from the given state without notifying the listener, for syncing with the
     * player.
     */
    public void setMuteUi(boolean muted) {
        this.muted = muted;
        if (muteView != null) {
            muteView.setImageBitmap(BitmapUtil.getBitmap(getContext(), muted ? StringDecryptor.decrypt2(new byte[]{}, 104) : StringDecryptor.decrypt2(new byte[]{}, 18)));
        }
    }

    /**
     * The top margin depends on orientation and screen shape: 16.5dp in landscape, and in portrait
     * 16dp without a notch for material type 4, else 24dp. The button starts GONE until a show or
     * progress call makes it visible.
     */
    public void addCloseButton(Context context) {
        closeView = new CloseCountdownView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = dip2px(context, 15);
        if (landscape) {
            params.topMargin = dip2px(context, 16.5f);
        } else {
            if (!DeviceUtil.isNotchScreen(getContext()) && adData != null && adData.getMaterialType() == 4) {
                params.topMargin = dip2px(context, 16);
            } else {
                params.topMargin = dip2px(context, 24);
            }
        }
        // Runs after closeView is assigned, because setRewardCloseBg does nothing while it is
        // null.
        setRewardCloseBg(BackgroundUtils.createRoundBackground(context, 20,
                StringDecryptor.decrypt2(new byte[]{}, 6),
                StringDecoderB.decrypt(new byte[]{}, 23), 0.33f));
        closeView.setPadding(dip2px(context, 13), dip2px(context, 4), dip2px(context, 13), dip2px(context, 4));
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(closeView, params);
        closeView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so rebinding changes where later close
                // clicks go.
                if (adListener != null) {
                    adListener.onCloseClick();
                }
            }
        });
        closeView.setVisibility(GONE);
    }

    public void setRewardCloseBg(Drawable bg) {
        if (closeView != null) {
            closeView.setBackground(bg);
        }
    }

    public boolean isCloseVisible() {
        return closeView != null && closeView.isCloseVisible();
    }

    public void setCloseInfo(String text, String clickable, String txtColor) {
        if (closeView == null) {
            return;
        }
        closeView.setCloseInfo(text, clickable, txtColor);
    }

    public void setColors(String leftColor, String divColor, String rightColor) {
        if (closeView != null) {
            closeView.setColors(leftColor, divColor, rightColor);
        }
    }

    public void setCloseClickable(boolean clickable) {
        if (closeView != null) {
            closeView.setCloseEnable(clickable);
        }
    }

    public void setCloseTextColor(String color) {
        if (closeView == null) {
            return;
        }
        closeView.setTextColor(color);
    }

    /**
     * Enables or disables both the mute and the close controls together.
     */
    public void setUiClickable(boolean clickable) {
        if (muteView != null) {
            muteView.setClickable(clickable);
        }
        if (closeView != null) {
            closeView.setCloseEnable(clickable);
        }
    }

    public void setMuteClickable(boolean clickable) {
        if (muteView != null) {
            muteView.setClickable(clickable);
        }
    }

    /**
     * Requires addInteractiveView to have run, because it also builds interactiveComponent.
     */
    public void refreshInteractive() {
        if (adInfoLayout != null) {
            interactiveComponent.refresh();
        }
    }

    public CommonWebView getLightInteractiveComponents() {
        return lightWebView;
    }

    /**
     * Always notifies the reward listener of a shown dialog. It forwards to the retain show
     * listener only once per showDialog call and then clears the flag.
     */
    private DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (adListener != null) {
                adListener.onDialogShow();
            }
            if (retainShowListener != null && dialogShown) {
                retainShowListener.onShow(dialog);
                dialogShown = false;
            }
        }
    };

    private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (adListener != null) {
                adListener.onDialogDismiss();
            }
        }
    };

    public void setRewardCountSecond(int rewardCountSecond) {
        this.rewardCountSecond = rewardCountSecond;
    }

    public void setClickRewardWatch(boolean clickRewardWatch) {
        this.clickRewardWatch = clickRewardWatch;
    }

    public void setConfigVerify(boolean verify) {}

    /**
     * Applies the key only when the bound dialog is the DSP variant.
     */
    public void setDSPLongKey(long key) {
        if (dialog instanceof DspRetainDialog) {
            ((DspRetainDialog) dialog).setDspLongKey(key);
        }
    }

    public void setInteractiveRetainClickListener(InteractiveRetainClickListener listener) {
        this.interactiveRetainClickListener = listener;
    }

    public void setRetainReportShowListener(DialogInterface.OnShowListener listener) {
        this.retainShowListener = listener;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.lightComponentsListener = listener;
    }

    public void setRewardClickExpandListener(RewardClickExpandListener listener) {
        this.clickExpandListener = listener;
    }

    /**
     * Detaches the web view from its parent before destroying it. The field is then nulled, so
     * repeat calls do nothing and getLightInteractiveComponents returns null.
     */
    public void releaseLightWebView() {
        if (lightWebView != null) {
            ViewParent parent = lightWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(lightWebView);
            }
            lightWebView.removeAllViews();
            lightWebView.destroy();
            lightWebView = null;
        }
    }

}
