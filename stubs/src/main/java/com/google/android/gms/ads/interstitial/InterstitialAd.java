// Stand-in for the Google Mobile Ads SDK interstitial: loads a blank ad asynchronously, show reports shown and dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import stubs.ads.AdSim;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        final LoadAdError error = LoadAdError.forRequest(adUnitId, request);
        AdSim.post(() -> {
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(new InterstitialAd());
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Unlike the real SDK, no screen opens: shown, impression and dismissed are posted together,
     * and a click is never reported.
     */
    public void show(Activity activity) {
        final boolean again = shown;
        shown = true;
        AdSim.post(() -> {
            FullScreenContentCallback c = fullScreenContentCallback;
            if (c == null) return;
            if (again) {
                c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
            FullScreenContentCallback d = fullScreenContentCallback;
            if (d != null) d.onAdDismissedFullScreenContent();
        });
    }
}
