package com.vivo.mobilead.unified.base.virtualview;

import com.vivo.ad.model.ClickAreaInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * Told of the user's actions on a template ad card: a click on an element (with whether it downloads by
 * itself, its action parameter, and the raw and local touch), a slide, and a click on an area.
 */
public interface AdPlaybackListener {
    void onViewClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y);

    void onViewSlide(ViewBase view, boolean autoDownload, String actionParam, int slideType, double slideValue,
            int rawX, int rawY, int x, int y);

    void onAreaClick(ViewBase view, ClickAreaInfo areaInfo, boolean report);
}
