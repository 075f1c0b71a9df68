/*
 * Builds a full-screen ad overlay from four views: a white background, an ad web view, a top-left
 * ad tag and a top-right close button. The constructor creates them once, and callers then attach
 * them to or detach them from their own RelativeLayout. Binding, callbacks, pause, resume and
 * destroy are mostly forwarded to the web view. addToLayout adds the views in a fixed order, so
 * later ones draw above earlier ones, and it skips any view already present, so it can be called
 * again to toggle the close button.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

public class AdOverlayView {

    private View backgroundView;
    private AdWebView2 webView;
    private TextView closeButton;
    private AdTagView tagView;
    /**
     * Field initializers run before the constructor body, so this label is ready when initViews
     * sets it on the close button; it is read only that once.
     */
    private String buttonText = StringDecoderB.decrypt2(new byte[]{}, 103);

    public AdOverlayView(Context context) {
        initViews(context);
    }

    /**
     * Creates and styles every view and gives each its RelativeLayout params, but attaches none of
     * them; the alignment rules only apply once addToLayout puts the views into a RelativeLayout.
     */
    private void initViews(Context context) {
        // 背景
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(backgroundParams);
        // WebView
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new AdWebView2(context);
        webView.setLayoutParams(webParams);
        // 关闭按钮
        closeButton = new TextView(context);
        GradientDrawable closeBackground = new GradientDrawable();
        closeBackground.setShape(GradientDrawable.RECTANGLE);
        closeBackground.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 78)));
        closeBackground.setStroke(1, Color.parseColor(StringDecryptor.decrypt2(new byte[]{},
                243)));// 描边
        // 12.67dp is half of the 25.33dp button height set below, which gives the button fully
        // rounded ends.
        closeBackground.setCornerRadius(DensityUtils.dip2px(context, 12.67f));
        closeButton.setText(buttonText);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(Color.parseColor(StringDecoderB.decrypt2(new byte[]{}, 15)));
        closeButton.setBackground(closeBackground);
        int closeWidth = DensityUtils.dip2px(context, 54.67f);
        int closeHeight = DensityUtils.dip2px(context, 25.33f);

        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Orientation is read once at construction, so the right margin (20dp portrait, 24.66dp
        // otherwise) does not follow a later rotation of an existing overlay.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            closeButtonParams.rightMargin = DensityUtils.dip2px(context, 20f);
        } else {
            closeButtonParams.rightMargin = DensityUtils.dip2px(context, 24.66f);
        }
        closeButtonParams.topMargin = DensityUtils.dip2px(context, 19.33f);
        closeButton.setLayoutParams(closeButtonParams);
        // 广告标签
        tagView = new AdTagView(context);
        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setShape(GradientDrawable.RECTANGLE);
        tagBackground.setColor(Color.parseColor(StringDecoderB.decrypt2(new byte[]{}, 220)));
        tagBackground.setStroke(1, Color.parseColor(StringDecryptor.decrypt2(new byte[]{},
                113)));// 描边
        tagBackground.setCornerRadius(DensityUtils.dip2px(context, 3f));

        tagView.setTagBackground(tagBackground);
        tagView.setTagTextStyle(10, Color.WHITE);


        RelativeLayout.LayoutParams tagLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagLp.leftMargin = DensityUtils.dip2px(context, 20f);
        tagLp.topMargin = DensityUtils.dip2px(context, 25f);
        tagView.setLayoutParams(tagLp);
    }

    /**
     * indexOfChild returns -1 for a view that is not a direct child, so a web view attached to
     * some other parent still counts as not attached.
     */
    public boolean isWebViewAttached(RelativeLayout rootView) {
        if (rootView == null) {
            return false;
        }
        return webView != null && rootView.indexOfChild(webView) >= 0;
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.pauseAd();
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.resumeAd();
        }
    }

    /**
     * Smart H5 mode is switched on before the binding is forwarded, so the web view already has
     * the flag when it handles the ad.
     */
    public void bindAd(AdModel ad, String positionId, BackUrlInfo backUrlInfo, int index, int reportSource) {
        webView.setSmartH5(true);
        webView.bindAd(ad, positionId, backUrlInfo, index, reportSource);
    }

    public void setFromType(int type) {
        if (webView != null) {
            webView.setFrom(type);
        }
    }

    public void addToLayout(RelativeLayout rootView, boolean showCloseButton) {
        if (rootView == null) {
            return;
        }

        // Each add is guarded because addView fails for a view that already has a parent. The
        // order background, web view, tag sets the stacking, with the close button on top when
        // shown.
        if (rootView.indexOfChild(backgroundView) < 0) {
            rootView.addView(backgroundView);
        }

        if (rootView.indexOfChild(webView) < 0) {
            rootView.addView(webView);
            // The preload flag is reset and the preload page loaded only when the web view is
            // newly added, so repeat calls do not reload it.
            webView.setPreloadFlag(0);
            webView.loadPreloadPage();
        }

        if (rootView.indexOfChild(tagView) < 0) {
            rootView.addView(tagView);
        }

        // The close button is shown or hidden by adding or removing it rather than by changing its
        // visibility; passing false removes a button added by an earlier call.
        if (showCloseButton) {
            if (rootView.indexOfChild(closeButton) < 0) {
                rootView.addView(closeButton);
            }
        } else {
            if (rootView.indexOfChild(closeButton) >= 0) {
                rootView.removeView(closeButton);
            }
        }
    }

    /**
     * removeView does nothing for a view that is not a child, so no presence checks are needed.
     * Views are detached but not destroyed, so addToLayout can add them again later.
     */
    public void removeFromLayout(RelativeLayout rootView) {
        if (rootView == null) {
            return;
        }

        rootView.removeView(backgroundView);
        rootView.removeView(webView);
        rootView.removeView(tagView);
        rootView.removeView(closeButton);
    }

    public void setWebCallback(WebCallback callback) {
        webView.setWebCallback(callback);
    }

    public void showTag(String icon, String text, String logoUrl) {
        if (tagView != null) {
            // The icon is passed as a bitmap from ImageCache, while the logo is passed on as a URL
            // string for the tag view to handle.
            tagView.setTagInfo(ImageCache.getInstance().loadBitmap(icon), text, logoUrl, false);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    /**
     * Only the web view is released here; the background, tag and close button are left as they
     * are and stay in any layout they are still attached to.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
