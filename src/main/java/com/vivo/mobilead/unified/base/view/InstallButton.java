package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** The button that shows an app ad's download and install state as its label. */
public class InstallButton extends TextView {

    public InstallButton(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
