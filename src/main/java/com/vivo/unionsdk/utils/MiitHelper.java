package com.vivo.unionsdk.utils;

/**
 * The MIIT device-id (OAID) SDK: whether the game ships it itself, outside the union SDK. Then the game must also
 * ship that SDK's asset setting, which the integration check reads.
 */
public final class MiitHelper {

    private static final String MDID_HELPER = "com.bun.miitmdid.core.MdidSdkHelper";

    private MiitHelper() {
    }

    public static boolean isOutward() {
        try {
            Class.forName(MDID_HELPER, false, MiitHelper.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
