package com.vivo.mobilead.listener;

import android.content.DialogInterface;

/**
 * Hands a dialog's dismiss on to a listener once, then lets go of it, so a dismissed dialog that is
 * kept somewhere does not keep its owner alive.
 */
public class DismissListenerWrapper<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    private T listener;

    public DismissListenerWrapper(T listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        T l = listener;
        listener = null;
        if (l != null) {
            l.onDismiss(dialog);
        }
    }
}
