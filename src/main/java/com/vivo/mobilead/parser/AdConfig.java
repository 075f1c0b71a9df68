package com.vivo.mobilead.parser;

/** Settings of the ad SDK that the reports carry. */
public class AdConfig {
    /** The kind of media app the SDK serves (0 until the SDK's configuration says). */
    public static class Media {
        public static int type;
    }
}
