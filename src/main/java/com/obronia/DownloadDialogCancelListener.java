package com.obronia;

import android.content.DialogInterface;
import android.support.util.t1mnq7s;

public class DownloadDialogCancelListener implements DialogInterface.OnClickListener {

    public final WebViewActivity.DownloadHandler handler;

    static {
        t1mnq7s.classesInit0(185);
    }

    public DownloadDialogCancelListener(final WebViewActivity.DownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    native public void onClick(DialogInterface dialogInterface, int which);
}
