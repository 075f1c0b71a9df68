/*
 * An annotation type whose only members are five int constants, 1001 to 1005.
 */
package com.galdavik;

/**
 * 渠道ID
 */
public @interface ChannelType {

    int CHANNEL_OPPO = 1001;
    int CHANNEL_VIVO = 1002;
    int CHANNEL_HUAWEI = 1003;
    int CHANNEL_XIAOMI = 1004;
    int CHANNEL_HONOR = 1005;

}
