package com.vivo.ad.view.dialog;

/**
 * Told when an ad's dialog shows and when it goes away.
 */
public interface DialogListener {
    void dismiss();

    void onShow();
}
