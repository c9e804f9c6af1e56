// Stand-in for the Smaato SDK loaded rewarded ad: show reports started, reward, closed.
package com.smaato.sdk.rewarded;

import stubs.ads.AdSim;

public class RewardedInterstitialAd {
    private final String adSpaceId;
    private final EventListener listener;
    private boolean shown;

    RewardedInterstitialAd(String adSpaceId, EventListener listener) {
        this.adSpaceId = adSpaceId;
        this.listener = listener;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public void showAd() {
        final boolean again = shown;
        shown = true;
        AdSim.post(() -> {
            if (again) {
                listener.onAdError(this, RewardedError.CREATIVE_RESOURCE_EXPIRED);
                return;
            }
            listener.onAdStarted(this);
            listener.onAdReward(this);
            listener.onAdClosed(this);
        });
    }
}
