package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdClickInfo;

/** Told of clicks on the retain dialog of an interactive ad. */
public interface InteractiveRetainClickListener {
    void onRetainClick(AdClickInfo clickInfo, int type);
}
