package app.util;

/**
 * Age checks of loaded ads.
 */
public class TimeUtils {
    /**
     * True once an ad loaded at {@code loadTime} (wall-clock milliseconds) is older than the default
     * time to live of {@link AdTimingUtils}.
     */
    public static boolean isExpired(long loadTime) {
        long ttlMillis = AdTimingUtils.minPositiveOrDefault(0, 0) * 60 * 1000L;
        return System.currentTimeMillis() - loadTime > ttlMillis;
    }
}
