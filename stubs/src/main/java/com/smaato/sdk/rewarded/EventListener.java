// Stand-in for the Smaato SDK rewarded event listener.
package com.smaato.sdk.rewarded;

public interface EventListener {
    void onAdLoaded(RewardedInterstitialAd ad);

    void onAdFailedToLoad(RewardedRequestError error);

    void onAdError(RewardedInterstitialAd ad, RewardedError error);

    void onAdClosed(RewardedInterstitialAd ad);

    void onAdClicked(RewardedInterstitialAd ad);

    void onAdStarted(RewardedInterstitialAd ad);

    void onAdReward(RewardedInterstitialAd ad);

    void onAdTTLExpired(RewardedInterstitialAd ad);
}
