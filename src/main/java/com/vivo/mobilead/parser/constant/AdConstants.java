package com.vivo.mobilead.parser.constant;

/** Constants of the ad kinds. */
public class AdConstants {
    /** The kind of the native express ad, sent with its results and reports. */
    public static final int AD_TYPE = 9;
}
