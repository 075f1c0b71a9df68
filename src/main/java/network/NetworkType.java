package network;

/**
 * Kind of the active network connection.
 */
public enum NetworkType {
    UNKNOWN,
    WIFI,
    NET_2G,
    NET_3G,
    NET_4G
}
