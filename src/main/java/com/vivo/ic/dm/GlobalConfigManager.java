/*
 * Process-wide singleton holding how many downloads may run at once; the field is volatile, so a
 * change made on one thread is seen by the others.
 */
package com.vivo.ic.dm;

/** Settings of the download library that may change while it runs. */
public final class GlobalConfigManager {
    private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();
    private volatile int concurrentDownloadsAllowed = 1;

    private GlobalConfigManager() {
    }

    public static GlobalConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConcurrentDownloadsAllowed(int count) {
        // Clamped to at least one, so 0 or -5 still allows a single download.
        concurrentDownloadsAllowed = Math.max(1, count);
    }

    public int getConcurrentDownloadsAllowed() {
        return concurrentDownloadsAllowed;
    }
}
