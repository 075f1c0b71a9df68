/*
 * A dialog whose theme and layout are looked up by resource name through ResourceUtils; it is not
 * cancelable, so neither the back key nor an outside tap closes it, and only its own buttons can.
 */
package com.galdavik.views;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Dialog;
import android.content.Context;

import com.galdavik.utils.ResourceUtils;

public class PrivacyDialog extends Dialog
{
    public PrivacyDialog(Context context)
    {
        super(context);
        int theme = ResourceUtils.getStyleId(getContext(), StringDecoderB.decode(new byte[]{}, 84));
        getContext().setTheme(theme);
        setContentView(ResourceUtils.getLayoutId(getContext(), StringDecryptor.decrypt2(new byte[]{}, 207)));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
