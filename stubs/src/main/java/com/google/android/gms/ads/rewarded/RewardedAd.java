// Stand-in for the Google Mobile Ads SDK rewarded ad: loads a blank ad asynchronously, show reports shown, reward, dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import stubs.ads.AdSim;

public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener paidEventListener;
    private boolean shown;

    private static AdRequest lastRequest;
    private static String lastAdUnitId;

    /** The ad unit of the last load. */
    public static String lastAdUnitId() {
        return lastAdUnitId;
    }

    /** The request of the last load (what the caller sent with it). */
    public static AdRequest lastRequest() {
        return lastRequest;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        lastRequest = request;
        lastAdUnitId = adUnitId;
        final LoadAdError error = LoadAdError.forRequest(adUnitId, request);
        AdSim.post(() -> {
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(new RewardedAd());
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final boolean again = shown;
        shown = true;
        // Unlike the real SDK, which waits for the user to close the ad, this stub fires showed,
        // impression, reward and dismissed at once.
        AdSim.post(() -> {
            FullScreenContentCallback c = fullScreenContentCallback;
            if (again) {
                if (c != null) c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            if (c != null) {
                c.onAdShowedFullScreenContent();
                c.onAdImpression();
            }
            // The stand-in knows no price: the paid event carries 0 with precision UNKNOWN.
            if (paidEventListener != null) paidEventListener.onPaidEvent(new AdValue(0, "USD", 0));
            // The reward is fixed at one coins here; the real SDK takes type and amount from the
            // ad unit's settings.
            rewardListener.onUserEarnedReward(new RewardItem() {
                public String getType() {
                    return "coins";
                }

                public int getAmount() {
                    return 1;
                }
            });
            FullScreenContentCallback d = fullScreenContentCallback;
            if (d != null) d.onAdDismissedFullScreenContent();
        });
    }
}
