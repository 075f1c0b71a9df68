package app.util;

/**
 * Gate of the AVIF decoder: after {@link #MAX_FAILURES} failures in a row it blocks further AVIF
 * decodes until one succeeds again.
 */
public class ThrottleGate {

    public static final int MAX_FAILURES = 3;

    private static final ThrottleGate INSTANCE = new ThrottleGate();

    private int failures;

    public static ThrottleGate getInstance() {
        return INSTANCE;
    }

    public boolean isAvifEnabled() {
        return true;
    }

    public synchronized boolean isBlocked() {
        return failures >= MAX_FAILURES;
    }

    public synchronized void recordFailure() {
        failures++;
    }

    public synchronized void recordSuccess() {
        failures = 0;
    }

    public boolean isAvifTimingReportEnabled() {
        return true;
    }

    public boolean isStaticTimingReportEnabled() {
        return true;
    }
}
