// Stand-in for the Kidoz SDK rewarded callback.
package com.kidoz.sdk.api.ads.fullscreen.rewarded;

import com.kidoz.sdk.api.general.KidozError;

public interface RewardedAdCallback {
    void onAdLoaded(RewardedAd ad);

    void onAdFailedToLoad(KidozError error);

    void onAdShown(RewardedAd ad);

    void onAdClosed(RewardedAd ad);

    void onAdImpression();

    void onAdFailedToShow(KidozError error);

    void onRewardReceived();
}
