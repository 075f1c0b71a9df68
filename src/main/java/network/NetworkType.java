package network;

/**
 * Kind of the active network connection. Reports send its ordinal: 0 unknown, 1 wifi, 2 to 4 the mobile generation.
 */
public enum NetworkType {
    UNKNOWN,
    WIFI,
    NET_2G,
    NET_3G,
    NET_4G
}
