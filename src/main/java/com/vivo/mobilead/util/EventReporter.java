package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Records a parameter of an ad's event (e.g. the place of the click that opened its app). */
public class EventReporter {
    public static void setAdParam(AdModel adModel, String key, String value) {
        ClickReporter2.reportAction(adModel, "adParam", key, value);
    }
}
