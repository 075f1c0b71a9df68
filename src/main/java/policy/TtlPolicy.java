package policy;

import model.AdStrategy;
import types.AdType;

/**
 * How long a loaded ad stays valid, in minutes, where a policy overrides the ad's own time to live.
 */
public class TtlPolicy {
    /**
     * No override is set for any ad type, placement or strategy: the answer is 0, so the caller keeps
     * the ad's own time to live or its default.
     */
    public static int resolveTtl(AdType adType, String placementId, AdStrategy strategy) {
        return 0;
    }
}
