/*
 * Key listener for a dialog that holds the activity's ChromeClient, set once in the constructor,
 * and handles each key event in its native onKey. The boolean it returns reports whether the key
 * was consumed.
 */
package com.braratra;

import android.content.DialogInterface;
import android.support.util.t1mnq7s;
import android.view.KeyEvent;

/**
 * 监听弹窗按键事件
 */
public class ChromeKeyListener implements DialogInterface.OnKeyListener {

    static {
        t1mnq7s.classesInit0(31);
    }

    public final WebViewActivity.ChromeClient chromeClient;

    public ChromeKeyListener(WebViewActivity.ChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public native boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
}
