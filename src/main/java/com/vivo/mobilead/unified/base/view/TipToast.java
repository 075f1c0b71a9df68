package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** A short tip over the ad screen; a new tip replaces the one showing. */
public class TipToast {
    private final Context context;
    private Toast toast;

    public TipToast(Context context) {
        this.context = context;
    }

    public void show(String text) {
        dismiss();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
