package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;

/** The Android view of a template colour block: one colour, with an opacity. */
public class ColorDelegate extends View {

    public ColorDelegate(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setOpacity(float opacity) {
        setAlpha(opacity);
    }
}
