package com.vivo.mobilead.unified.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.ex.app.vivo.R;

import com.vivo.mobilead.unified.base.view.dialog.button.InteractButton;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnActionListener;
import com.vivo.mobilead.unified.base.view.retain.RetainDialog;

/**
 * The reward video's own close dialog: the retain dialog under the names the video screen uses, with
 * "close" first (501) and "continue" second (502); its actions are handed on with the button pressed.
 */
public class InteractDialog<T> extends RetainDialog<T> {
    private OnActionListener onActionListener;

    public InteractDialog(Context context) {
        super(context, R.string.unified2_interact_close, R.string.unified2_retain_continue);
        showAd();
    }

    @Override
    protected void dispatch(int action, InteractButton button) {
        super.dispatch(action, button);
        if (onActionListener != null) {
            onActionListener.onAction(action, button, com.vivo.mobilead.model.click.ClickSource.CLICK);
        }
    }

    public void bindAd(T ad) {
        setAdData(ad);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.onActionListener = listener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        setShowListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        setDismissListener(listener);
    }
}
