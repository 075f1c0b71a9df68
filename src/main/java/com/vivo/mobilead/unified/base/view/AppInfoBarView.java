/*
 * Builds a vertical bar with one single-line facts text and a row of three link texts, all created
 * once here and reused on every bind. bind fills and colours the texts from the ad's app info,
 * bindDetail makes each link open a PopupView at the link's index, and bindAd does both. The style
 * methods set one size on every text, so switching orientation needs no rebind.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.app.vivo.R;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.PopupView;

/**
 * The app's facts under an app ad's card: its developer and version on one line, then the links to its
 * introduction, permissions and privacy policy, each opening the ad's detail pop-up at that tab.
 */
public class AppInfoBarView extends LinearLayout {
    private final TextView infoText;
    private final LinearLayout linkRow;
    private final TextView[] links = new TextView[3];

    public AppInfoBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        infoText = new TextView(context);
        infoText.setSingleLine();
        infoText.setEllipsize(TextUtils.TruncateAt.END);
        addView(infoText);
        linkRow = new LinearLayout(context);
        linkRow.setOrientation(HORIZONTAL);
        // This order must match the tab indexes that bindDetail passes to PopupView.show: 0
        // introduction, 1 permissions, 2 privacy.
        int[] words = {R.string.unified2_app_intro, R.string.unified2_app_permissions, R.string.unified2_app_privacy};
        for (int i = 0; i < links.length; i++) {
            links[i] = new TextView(context);
            links[i].setText(words[i]);
            links[i].setPadding(12, 0, 12, 0);
            linkRow.addView(links[i]);
        }
        addView(linkRow);
        setPortraitStyle();
    }

    /** The developer and version line; light text on a dark card. */
    public void bind(AdModel adModel, boolean light, String source) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        // Without app info the whole bar is hidden. The method returns before recolouring, so the
        // links keep their earlier colour and listeners.
        if (appInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        StringBuilder line = new StringBuilder();
        if (!TextUtils.isEmpty(appInfo.getDeveloper())) {
            line.append(appInfo.getDeveloper());
        }
        if (!TextUtils.isEmpty(appInfo.getVersionName())) {
            if (line.length() > 0) {
                // The separator goes in only when a developer came first. Developer "A" with
                // version "2.1" gives "A | " plus the formatted version string, while a version
                // alone gives just the formatted string.
                line.append(" | ");
            }
            line.append(getContext().getString(R.string.unified2_app_version, appInfo.getVersionName()));
        }
        infoText.setText(line);
        // light picks white for the facts line and all three links; otherwise they are gray.
        int color = light ? Color.WHITE : Color.GRAY;
        infoText.setTextColor(color);
        for (TextView link : links) {
            link.setTextColor(color);
        }
    }

    /** The facts line and its links. */
    public void bindAd(AdModel adModel, boolean light, String source) {
        bind(adModel, light, source);
        bindDetail(adModel, source);
    }

    /** Each link opens the ad's detail pop-up at its own tab (0 introduction, 1 permissions, 2 privacy). */
    public void bindDetail(final AdModel adModel, final String source) {
        for (int i = 0; i < links.length; i++) {
            // Each listener needs its own final copy of the index, because the loop variable
            // changes and cannot be captured.
            final int tab = i;
            links[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new pop-up is built on every click, from the ad and source given to
                    // bindDetail.
                    new PopupView(getContext(), adModel, source).show(tab);
                }
            });
        }
    }

    public void setLandscapeStyle() {
        setTextSize(10);
    }

    public void setPortraitStyle() {
        setTextSize(11);
    }

    private void setTextSize(float sp) {
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        for (TextView link : links) {
            link.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }
}
