// Stand-in for the Kidoz SDK rewarded ad: loads a blank ad asynchronously, show reports shown, reward, closed.
package com.kidoz.sdk.api.ads.fullscreen.rewarded;

import android.app.Activity;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.general.KidozError;
import stubs.ads.AdSim;

public class RewardedAd {
    private final RewardedAdCallback callback;
    private boolean loaded = true;

    private RewardedAd(RewardedAdCallback callback) {
        this.callback = callback;
    }

    public static void load(Activity activity, RewardedAdCallback callback) {
        final boolean fill = AdSim.fills(KidozSDK.publisherId());
        AdSim.post(() -> {
            if (fill) callback.onAdLoaded(new RewardedAd(callback));
            else callback.onAdFailedToLoad(new KidozError("No fill"));
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            AdSim.post(() -> callback.onAdFailedToShow(new KidozError("Ad already shown")));
            return;
        }
        loaded = false;
        AdSim.post(() -> {
            callback.onAdShown(this);
            callback.onAdImpression();
            callback.onRewardReceived();
            callback.onAdClosed(this);
        });
    }
}
