package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/** A rendered template: its engine context and root view, released together when the ad goes. */
public class TemplateHolder {
    private VafContext vafContext;
    private View view;

    public TemplateHolder(VafContext vafContext, View view) {
        this.vafContext = vafContext;
        this.view = view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getView() {
        return view;
    }

    public void release() {
        if (vafContext != null) {
            vafContext.onDestroy();
        }
        vafContext = null;
        view = null;
    }
}
