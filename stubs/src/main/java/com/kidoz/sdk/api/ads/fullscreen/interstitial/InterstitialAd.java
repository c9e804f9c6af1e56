// Stand-in for the Kidoz SDK interstitial: loads a blank ad asynchronously, show reports shown and closed.
package com.kidoz.sdk.api.ads.fullscreen.interstitial;

import android.app.Activity;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.general.KidozError;
import stubs.ads.AdSim;

public class InterstitialAd {
    private final InterstitialAdCallback callback;
    private boolean loaded = true;

    private InterstitialAd(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    public static void load(Activity activity, InterstitialAdCallback callback) {
        final boolean fill = AdSim.fills(KidozSDK.publisherId());
        AdSim.post(() -> {
            if (fill) callback.onAdLoaded(new InterstitialAd(callback));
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
            callback.onAdClosed(this);
        });
    }
}
