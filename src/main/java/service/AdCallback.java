package service;

import app.activities.Placeholder;
import app.ads.AdStub;

/**
 * What the reward page tells the ad it shows: reward earned, progress, close and its events.
 */
public interface AdCallback {
    void setRewardEarned(boolean rewardEarned);

    void onPlaceholder(Placeholder placeholder);

    boolean isShowing();

    void onRewardClose();

    void onProgress(int time);

    void onAdEvent(AdStub adStub);
}
