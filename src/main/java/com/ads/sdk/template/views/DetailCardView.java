/*
 * Card-style TemplateAdView with text views for a header, subtitle, rating, price and similar
 * details, plus permission, introduce and footer views. Layout, image and request handling run in
 * native methods. Clicks on the permission, introduce and privacy parts become fixed ClickEvent
 * values that are passed with the clicked view to AdConfig.onViewClick. A large set of static
 * accessors exposes the session, config, bitmap, views and counters to code outside the class.
 */
package com.ads.sdk.template.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.sdk.ads.view.TemplateAdView;
import com.ads.sdk.template.ClickEvent;
import com.ads.sdk.template.AdConfig;
import com.ads.sdk.template.AdRequest;
import com.ads.agent.AdSession;
import com.ads.agent.AdViewHost;
import com.widget.AdContainerView;

import java.util.List;

public class DetailCardView extends TemplateAdView {
    /**
     * Read by getAdSlot. The constructor does not assign it, so it starts null.
     */
    public ItemCounter adSlot;

    public FrameLayout container;
    public View permissionView;
    public View introduceView;
    public View footerView;

    public TextView labelView;
    public TextView headerView;
    public TextView subtitleView;
    public TextView ratingView;
    public TextView tagView;
    public TextView descriptionView;
    public TextView priceView;
    public TextView noteView;

    /**
     * These counters start at zero. Of all of them, only clickCount is written in Java, and only
     * through incrementClickCount.
     */
    public int adCount;
    public int itemCount;

    public LinearLayout contentLayout;
    public int loadedCount;
    public int clickCount;
    public AdContainerView adItem3;
    public int retryCount;
    public TextView ctaView;
    public int pageIndex;
    public int scrollY;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(551);
    }

    public DetailCardView(@NonNull Context context, @NonNull AdConfig config) {
        super(context, config);
    }

    // Static accessors for code outside this class.
    public static void performPermissionClick(DetailCardView card, View view) {
        // Lets other classes trigger the private onPermissionClick, which reports
        // ClickEvent.PERMISSION together with the given view to the config.
        card.onPermissionClick(view);
    }

    public static View getPermissionView(DetailCardView card) {
        return card.permissionView;
    }

    /**
     * getSession, readSession, peekSession, querySession, currentSession, sessionOf and
     * lookupSession all return the same inherited session field with no check, so each one returns
     * null whenever session is null.
     */
    public static AdSession getSession(DetailCardView card) {
        return card.session;
    }

    public static AdSession readSession(DetailCardView card) {
        return card.session;
    }

    public static AdSession peekSession(DetailCardView card) {
        return card.session;
    }

    /**
     * Returns the inherited config, which is the object the three private click handlers report
     * to.
     */
    public static AdConfig getConfig(DetailCardView card) {
        return card.config;
    }

    public static View getIntroduceView(DetailCardView card) {
        return card.introduceView;
    }

    public static AdSession querySession(DetailCardView card) {
        return card.session;
    }

    public static AdSession currentSession(DetailCardView card) {
        return card.session;
    }

    // Returns the click count before incrementing it.
    public static int incrementClickCount(DetailCardView card) {
        // Uses post-increment: if clickCount is 2, this returns 2 and leaves the field at 3. There
        // is no upper bound, so past Integer.MAX_VALUE the count wraps to a negative number.
        return card.clickCount++;
    }

    /**
     * Reads clickCount without changing it, unlike incrementClickCount.
     */
    public static int getClickCount(DetailCardView card) {
        return card.clickCount;
    }

    public static ItemCounter getAdSlot(DetailCardView card) {
        return card.adSlot;
    }

    /**
     * Returns the inherited bitmap field, which storeBitmap writes.
     */
    public static Bitmap getBitmap(DetailCardView card) {
        return card.bitmap;
    }

    /**
     * Like performPermissionClick, this and performPrivacyClick let outside code reach the
     * matching private click handler.
     */
    public static void performIntroduceClick(DetailCardView card, View view) {
        card.onIntroduceClick(view);
    }

    public static void performPrivacyClick(DetailCardView card, View view) {
        card.onPrivacyClick(view);
    }

    public static FrameLayout getContainer(DetailCardView card) {
        return card.container;
    }

    public static AdSession sessionOf(DetailCardView card) {
        return card.session;
    }

    public static int getAdCount(DetailCardView card) {
        return card.adCount;
    }

    /**
     * Stores the bitmap on the card and returns the same argument, so a caller can assign it and
     * use it in one expression. A null argument is stored as given.
     */
    public static Bitmap storeBitmap(DetailCardView card, Bitmap bitmap) {
        card.bitmap = bitmap;
        return bitmap;
    }

    public static AdSession lookupSession(DetailCardView card) {
        return card.session;
    }

    public final native void O0Ooo();

    public final native void O0o0Oo();

    public final native void o0O0o0OO();

    /**
     * Each private handler sends one fixed ClickEvent plus the clicked view to config.onViewClick.
     * Outside code reaches them through the static perform methods.
     */
    private void onIntroduceClick(View view) {
        config.onViewClick(ClickEvent.INTRODUCE, view);
    }

    private void onPermissionClick(View view) {
        config.onViewClick(ClickEvent.PERMISSION, view);
    }

    private void onPrivacyClick(View view) {
        config.onViewClick(ClickEvent.PRIVACY, view);
    }

    @Override
    public native void ooOOoO0();

    @Override
    public native void ooOO0o0(View view);

    public final native void o0O0oo0();

    public native TextView ooOo0o();

    public native AdRequest.AdRequestListener ooOo0oo();

    public final native void o0ooo0O0(AdContainerView item);

    public native AdContainerView oO0o();

    public final native void ooOo0OO();

    public final native void O0o0(AdContainerView item, FrameLayout.LayoutParams params);

    @Override
    public native boolean Oo0OOO();

    public native List<View> o0ooooo0();

    @Override
    public native void Ooo0o0(AdViewHost image, String referer);

    @Override
    public native String OOooO0O();

    /**
     * This no-argument onClick overrides TemplateAdView and is separate from the three View-based
     * click handlers above.
     */
    @Override
    public native void onClick();

    @Override
    public native void o0Ooo0(Bitmap bitmap);

    public native void O0ooO0o0(ItemCounter adSlot);

    public final native void oooO0oo(AdContainerView item, Bitmap bitmap);

    @Override
    public native void O0O0ooO();

    @Override
    public native void ooo0OO(int delay);

}
