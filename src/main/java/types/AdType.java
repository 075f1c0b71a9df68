package types;

/**
 * The ad types an ad can be loaded as.
 */
public enum AdType {
    REWARDVIDEOAD,
    NATIVEEXPRESSAD,
    NATIVEUNIFIEDAD,
    UNIFIED_INTERSTITIAL,
    UNIFIED_BANNER
}
