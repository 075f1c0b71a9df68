package com.vivo.ad.ui.widget;

import android.content.Context;

/**
 * Prepares the ad UI helpers for a context. The helpers here (densities, colours, images) read what
 * they need from the context each call is given, so there is nothing kept to prepare.
 */
public class UiInitializer {
    public UiInitializer(Context context) {
    }
}
