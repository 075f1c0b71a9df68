/*
 * Dialog button listener that holds one DownloadHandler, fixed in the constructor, and handles the
 * click in native onClick, given the dialog and the button index.
 */
package com.braratra;

import android.content.DialogInterface;
import android.support.util.t1mnq7s;

public class DownloadCancelListener implements DialogInterface.OnClickListener {

    static {
        t1mnq7s.classesInit0(34);
    }

    public final WebViewActivity.DownloadHandler handler;

    public DownloadCancelListener(WebViewActivity.DownloadHandler handler) {
        this.handler = handler;
    }
    @Override
    public native void onClick(DialogInterface dialog, int which);
}
