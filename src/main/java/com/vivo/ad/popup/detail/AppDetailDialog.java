/*
 * Collects an ad, its sourceAppend string and show and dismiss listeners through setters that each
 * return this, so calls can be chained. It then opens the ad's app detail pop-up from them.
 * Setters may come in any order, but each must come before show, which reads the fields when it
 * runs.
 */
package com.vivo.ad.popup.detail;

import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.PopupView;

/**
 * Opens the detail pop-up of an ad's app ({@link PopupView}) at its introduction, placed where the
 * caller asks.
 */
public class AppDetailDialog {
    private final Context context;
    private AdModel adModel;
    private String sourceAppend;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public AppDetailDialog(Context context) {
        this.context = context;
    }

    public AppDetailDialog setAd(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public AppDetailDialog setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AppDetailDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public AppDetailDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * Builds a new PopupView on every call, so a setter called afterwards changes only the next
     * show. The offset is rounded to a whole number: 12.5 becomes 13 and 12.4 becomes 12.
     */
    public void show(int gravity, float offset) {
        PopupView popupView = new PopupView(context, adModel, sourceAppend);
        popupView.setDialogInterfaceListeners(showListener, dismissListener);
        popupView.show(0, gravity, Math.round(offset));
    }
}
