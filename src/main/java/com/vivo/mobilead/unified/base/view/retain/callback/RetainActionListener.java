package com.vivo.mobilead.unified.base.view.retain.callback;

import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.view.retain.model.RetainClickData;

/**
 * Told of an action on the retain dialog: 501 continue watching, 502 leave, 503 a click on the ad,
 * 504 the countdown ran out, 505 a click on the expanded hint; with the click's data.
 */
public interface RetainActionListener {
    void onAction(int type, RetainClickData data, ClickSource clickSource);
}
