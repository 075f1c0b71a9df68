package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdClickInfo;

/** A {@link RewardViewListener} that is also told of clicks on the retain dialog's ad and its expanded hint. */
public interface RewardClickExpandListener extends RewardViewListener {
    void onRetainClick(AdClickInfo clickInfo, int type);

    void onRetainExpandClick(AdClickInfo clickInfo, int type);
}
