package com.vivo.mobilead.model.constant;

/** Values sent with ad reports. */
public class ReportConstants {
    /** The report source of this SDK's own ad views. */
    public static final int SOURCE = 1;

    /** Where a reported action came from. */
    public static final class ReportSourceType {
        /** A download started from an ad's web page. */
        public static final int DOWNLOAD = 2;
    }
}
