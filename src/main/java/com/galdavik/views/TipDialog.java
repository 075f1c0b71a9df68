/*
 * A non-cancelable dialog like PrivacyDialog, built from a theme and a layout that ResourceUtils
 * looks up by other names; the back key and outside taps cannot close it.
 */
package com.galdavik.views;

import app.ads.crypto.StringDecryptor;

import android.app.Dialog;
import android.content.Context;

import com.galdavik.utils.ResourceUtils;

public class TipDialog extends Dialog
{
    public TipDialog(Context context)
    {
        super(context);

        int theme = ResourceUtils.getStyleId(getContext(), StringDecryptor.decrypt2(new byte[]{}, 26));
        getContext().setTheme(theme);

        setContentView(ResourceUtils.getLayoutId(getContext(), StringDecryptor.decrypt2(new byte[]{}, 131)));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
