package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.retain.RetainDialog;

/** The retain dialog of an ad without a countdown. */
public class DefaultRetainDialog extends RetainDialog<AdModel> {
    public DefaultRetainDialog(Context context) {
        super(context);
    }
}
