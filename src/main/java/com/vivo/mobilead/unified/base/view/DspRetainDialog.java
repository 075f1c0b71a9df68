package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.retain.RetainDialog;

/** The retain dialog of a DSP ad: it shows the ad itself, which can be clicked, in the given retain scene. */
public class DspRetainDialog extends RetainDialog<AdModel> {
    private long dspKey;

    public DspRetainDialog(Context context, int scene) {
        super(context);
        setScene(scene);
        showAd();
    }

    /** The key the DSP ad is shown under. */
    public void setDspLongKey(long key) {
        this.dspKey = key;
    }
}
