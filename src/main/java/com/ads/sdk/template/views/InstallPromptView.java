/*
 * Declares a template ad view for an install prompt, with its text views, icon, preview image and
 * container info held as public fields. Setup, image loading, info binding, listener binding and
 * display are native methods. In Java, privacy, permission and introduce clicks go to the
 * inherited config's onViewClick, each with a matching ClickEvent. Static accessors expose the
 * session, the inherited bitmap, the preview bitmap and the icon and preview views.
 */
package com.ads.sdk.template.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ads.agent.AdSession;
import com.ads.agent.AdViewHost;
import com.ads.sdk.template.AdConfig;
import com.ads.sdk.template.ClickEvent;
import com.app.sdk.ads.view.TemplateAdView;
import com.widget.AdContainerView;

public class InstallPromptView extends TemplateAdView {

    public ViewGroup container;
    public ImageView iconView;
    public LinearLayout detailsLayout;
    public ImageView previewView;
    public Bitmap previewBitmap;
    public int width;
    public int height;

    public AdContainerView appInfo;

    public TextView appNameView;
    public TextView versionView;
    public TextView developerView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;
    public TextView descriptionView;
    public TextView downloadButton;
    public TextView sizeView;
    /**
     * The colours and paddings are plain ints with no initial value in Java, so each stays 0 until
     * something assigns it.
     */
    public int titleColor;
    public int textColor;
    public int buttonColor;
    public int backgroundColor;
    public int paddingHorizontal;
    public int paddingVertical;

    static {
        t1mnq7s.classes2Init0(225);
    }

    public InstallPromptView(@NonNull Context context, @NonNull AdConfig config) {
        super(context, config);
    }

    /**
     * Static entry that forwards to the private onPrivacyClick so code outside the class can
     * trigger it. A null promptView throws NullPointerException before any event is sent.
     */
    public static void handlePrivacyClick(InstallPromptView promptView, View view) {
        promptView.onPrivacyClick(view);
    }

    /**
     * getSession, sessionOf, currentSession, obtainSession, readSession, fetchSession and
     * lookupSession are seven names that all read the same inherited session field.
     */
    public static AdSession getSession(InstallPromptView promptView) {
        return promptView.session;
    }

    public static AdSession sessionOf(InstallPromptView promptView) {
        return promptView.session;
    }

    public static ImageView getPreviewView(InstallPromptView promptView) {
        return promptView.previewView;
    }

    /**
     * Reports the click to config with ClickEvent.PRIVACY and the clicked view. onPermissionClick
     * and onIntroduceClick follow the same pattern with their own event constant.
     */
    private void onPrivacyClick(View view) {
        config.onViewClick(ClickEvent.PRIVACY, view);
    }

    public static AdSession currentSession(InstallPromptView promptView) {
        return promptView.session;
    }

    public static Bitmap bitmapOf(InstallPromptView promptView) {
        return promptView.bitmap;
    }

    public static ImageView getIconView(InstallPromptView promptView) {
        return promptView.iconView;
    }

    /**
     * Writes the bitmap field inherited from TemplateAdView, unlike storePreviewBitmap, which
     * writes this class's previewBitmap. Both return their argument unchanged.
     */
    public static Bitmap storeBitmap(InstallPromptView promptView, Bitmap bitmap) {
        promptView.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap storePreviewBitmap(InstallPromptView promptView, Bitmap previewBitmap) {
        promptView.previewBitmap = previewBitmap;
        return previewBitmap;
    }

    private void onPermissionClick(View view) {
        config.onViewClick(ClickEvent.PERMISSION, view);
    }

    public static Bitmap getPreviewBitmap(InstallPromptView promptView) {
        return promptView.previewBitmap;
    }

    /**
     * Like handlePrivacyClick, this is a static relay to a private handler, here sending
     * ClickEvent.PERMISSION.
     */
    public static void handlePermissionClick(InstallPromptView promptView, View view) {
        promptView.onPermissionClick(view);
    }

    public static void handleIntroduceClick(InstallPromptView promptView, View view) {
        promptView.onIntroduceClick(view);
    }

    public static AdSession obtainSession(InstallPromptView promptView) {
        return promptView.session;
    }

    private void onIntroduceClick(View view) {
        config.onViewClick(ClickEvent.INTRODUCE, view);
    }

    public static AdSession readSession(InstallPromptView promptView) {
        return promptView.session;
    }

    public static AdSession fetchSession(InstallPromptView promptView) {
        return promptView.session;
    }

    public static AdSession lookupSession(InstallPromptView promptView) {
        return promptView.session;
    }

    @Override
    public native boolean isValid();

    @Override
    public native void loadItem(AdViewHost host, String adItem);

    @Override
    public native String getAdType();

    @Override
    public native void show();

    @Override
    public native void setBitmap(Bitmap bitmap);

    @Override
    public native void setupViews();

    @Override
    public native void addContentView(View params);

    public final native void applyIcon(AdContainerView info, Bitmap bitmap);

    public final native void loadImages();

    public final native void bindAppInfo();

    public final native void bindClickListeners();
}
