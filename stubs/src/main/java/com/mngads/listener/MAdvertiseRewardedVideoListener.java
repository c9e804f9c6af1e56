// Stand-in for the Bluestack (MNG Ads) rewarded-video listener.
package com.mngads.listener;

import com.mngads.models.MAdvertiseVideoReward;

public interface MAdvertiseRewardedVideoListener {
    void onRewardedVideoLoaded();

    void onRewardedVideoError(Exception e);

    void onRewardedVideoClicked();

    void onRewardedVideoClosed();

    void onRewardedVideoAppeared();

    void onRewardedVideoCompleted(MAdvertiseVideoReward reward);
}
