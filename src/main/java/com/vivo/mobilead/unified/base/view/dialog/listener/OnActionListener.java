package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.view.dialog.button.InteractButton;

/** Told of an action on the interact dialog (the codes of the retain dialog), with the button pressed. */
public interface OnActionListener {
    void onAction(int type, InteractButton button, ClickSource clickSource);
}
