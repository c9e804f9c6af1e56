// Stand-in for the Tappx SDK rewarded-video listener.
package com.tappx.sdk.android;

public interface TappxRewardedVideoListener {
    void onRewardedVideoLoaded(TappxRewardedVideo ad);

    void onRewardedVideoLoadFailed(TappxRewardedVideo ad, TappxAdError error);

    void onRewardedVideoStart(TappxRewardedVideo ad);

    void onRewardedVideoPlaybackFailed(TappxRewardedVideo ad);

    void onRewardedVideoClicked(TappxRewardedVideo ad);

    void onRewardedVideoCompleted(TappxRewardedVideo ad);

    void onRewardedVideoClosed(TappxRewardedVideo ad);
}
