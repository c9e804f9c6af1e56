// Stand-in for the Vungle SDK rewarded ad: loads a blank ad asynchronously, play reports start, reward, end.
package com.vungle.ads;

import android.content.Context;
import stubs.ads.AdSim;

public class RewardedAd extends BaseAd {
    private RewardedAdListener adListener;
    private boolean ready;

    public RewardedAd(Context context, String placementId, AdConfig config) {
        super(placementId);
    }

    public RewardedAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(RewardedAdListener listener) {
        adListener = listener;
    }

    public void load() {
        final boolean fill = VungleAds.isInitialized() && AdSim.fills(getPlacementId());
        AdSim.post(() -> {
            RewardedAdListener l = adListener;
            ready = fill;
            if (l == null) return;
            if (fill) l.onAdLoaded(this);
            else l.onAdFailedToLoad(this, new VungleError("No fill"));
        });
    }

    @Override
    public boolean canPlayAd() {
        return ready;
    }

    public void play() {
        final boolean wasReady = ready;
        ready = false;
        AdSim.post(() -> {
            RewardedAdListener l = adListener;
            if (l == null) return;
            if (!wasReady) {
                l.onAdFailedToPlay(this, new VungleError("Ad not ready"));
                return;
            }
            l.onAdStart(this);
            l.onAdImpression(this);
            l.onAdRewarded(this);
            l.onAdEnd(this);
        });
    }
}
