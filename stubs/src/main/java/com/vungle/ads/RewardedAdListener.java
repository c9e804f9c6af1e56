// Stand-in for the Vungle SDK rewarded listener.
package com.vungle.ads;

public interface RewardedAdListener {
    void onAdLoaded(BaseAd ad);

    void onAdStart(BaseAd ad);

    void onAdImpression(BaseAd ad);

    void onAdEnd(BaseAd ad);

    void onAdClicked(BaseAd ad);

    void onAdLeftApplication(BaseAd ad);

    void onAdRewarded(BaseAd ad);

    void onAdFailedToLoad(BaseAd ad, VungleError error);

    void onAdFailedToPlay(BaseAd ad, VungleError error);
}
