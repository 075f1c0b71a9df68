package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Records the plugin's load, download and install results.
 */
public class StabilityReporter {
    private static final String TAG = "StabilityReporter";

    /** How long the SDK start took, in ms: loading the client, finishing its init, and in total. */
    public static class StabilityRecord {
        public long loadDuration;
        public long finishDuration;
        public long totalDuration;
    }

    /** A plugin load result for a package at a load stage. */
    public static void report(Context context, int resultCode, String packageName, int stage) {
        LOG.i(TAG, "load " + packageName + " stage " + stage + " result " + resultCode);
    }

    /** The client load result with the start timings. */
    public static void report(Context context, int resultCode, StabilityRecord record) {
        LOG.i(TAG, "client load result " + resultCode + " load " + record.loadDuration + "ms finish "
                + record.finishDuration + "ms total " + record.totalDuration + "ms");
    }

    /** A plugin download started for a version. */
    public static void report(Context context, String version) {
        LOG.i(TAG, "download " + version);
    }

    /** A plugin install outcome (0 installed, 1 failed) with its result code for a version. */
    public static void report(Context context, int outcome, int resultCode, String version) {
        LOG.i(TAG, "install " + version + " outcome " + outcome + " result " + resultCode);
    }
}
