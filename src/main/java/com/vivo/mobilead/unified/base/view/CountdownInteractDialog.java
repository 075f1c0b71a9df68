package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.InteractDialog;

/** The reward video's close dialog that counts down the given seconds from the ad's start time. */
public class CountdownInteractDialog extends InteractDialog<AdModel> {
    public CountdownInteractDialog(Context context, int seconds) {
        super(context);
        this.countdownSeconds = seconds;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
