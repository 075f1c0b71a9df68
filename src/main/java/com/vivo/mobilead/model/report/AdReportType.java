package com.vivo.mobilead.model.report;

/** The kind of an ad report. */
public enum AdReportType {
    SHOW,
    CLICK,
    TRACK,
    VIDEO_START,
    VIDEO_COMPLETE
}
