/*
 * Only the video listener types are declared, not the SDK's feed-ad methods.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle SDK's feed ad and its video listeners.
 */
public interface TTFeedAd {

    interface VideoRewardListener {
        void onFeedRewardCountDown(int countDown);
    }

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
