package component;

import model.AdObject;
import service.AdCallback;

/**
 * Told of a reward ad being launched, and given the ad callback the reward page reports to.
 */
public interface RewardListener {
    void onLaunch(AdObject object);

    void register(AdCallback callback);
}
