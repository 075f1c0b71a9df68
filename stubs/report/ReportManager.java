package report;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network's report service (outside code, not in the tree): complaints about ads are kept,
 * each with the ad id it names; nothing sends them.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public final List<String> pendingAdIds = new ArrayList<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(String adId, ReportCallback callback) {
        synchronized (pendingAdIds) {
            pendingAdIds.add(adId);
        }
    }

    /**
     * What makes a complaint or a report about an ad.
     */
    public interface ReportCallback {
    }
}
