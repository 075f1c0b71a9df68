package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.InteractDialog;

/** The reward video's close dialog without a countdown. */
public class DefaultInteractDialog extends InteractDialog<AdModel> {
    public DefaultInteractDialog(Context context) {
        super(context);
    }
}
