// Stand-in for the AppLovin MAX rewarded ad: loads a blank ad asynchronously, show reports displayed, reward, hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import stubs.ads.AdSim;

public class MaxRewardedAd {
    private final String adUnitId;
    private final AppLovinSdk sdk;
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private MaxAd ad;

    private MaxRewardedAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
        this.sdk = sdk;
        this.activity = activity;
    }

    public static MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Activity activity) {
        return new MaxRewardedAd(adUnitId, sdk, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = AdSim.fills(adUnitId, sdk.getSdkKey());
        AdSim.post(() -> {
            if (listener == null) return;
            if (fill) {
                ad = () -> adUnitId;
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError() {
                    public int getCode() {
                        return 204;
                    }

                    public String getMessage() {
                        return "No fill";
                    }
                });
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /**
     * Unlike the AppLovin SDK, this stub opens no ad screen and never reports a click, and the
     * reward is always 1 "coins".
     */
    public void showAd() {
        final MaxAd shown = ad;
        ad = null;
        if (shown == null) return;
        AdSim.post(() -> {
            if (listener != null) listener.onAdDisplayed(shown);
        });
        // The reward and the hide come as the ad's screen closes and the app is back.
        AdSim.whenAppReturns(activity, () -> {
            MaxRewardedAdListener l = listener;
            if (l == null) return;
            l.onUserRewarded(shown, new MaxReward() {
                public String getLabel() {
                    return "coins";
                }

                public int getAmount() {
                    return 1;
                }
            });
            l.onAdHidden(shown);
        });
    }

    public void destroy() {
        listener = null;
        ad = null;
    }
}
