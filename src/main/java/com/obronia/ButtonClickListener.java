package com.obronia;

import android.support.util.t1mnq7s;
import android.view.View;

public class ButtonClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    static {
        t1mnq7s.classesInit0(120);
    }

    public ButtonClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    native public void onClick(View view);
}
