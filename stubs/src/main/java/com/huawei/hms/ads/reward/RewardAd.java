// Stand-in for the Huawei Ads SDK rewarded ad: loads a blank ad asynchronously, show reports opened, reward, closed.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import com.huawei.hms.ads.AdParam;
import stubs.ads.AdSim;

public class RewardAd {
    private final String adId;
    private boolean loaded;
    private boolean destroyed;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        final boolean fill = AdSim.fills(adId);
        AdSim.post(() -> {
            if (destroyed) return;
            loaded = fill;
            if (fill) listener.onRewardedLoaded();
            else listener.onRewardAdFailedToLoad(3);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        final boolean ready = loaded;
        loaded = false;
        // The stub opens, rewards and closes in one posted run; the real ad closes only when the
        // user leaves it.
        AdSim.post(() -> {
            if (!ready) {
                listener.onRewardAdFailedToShow(2);
                return;
            }
            listener.onRewardAdOpened();
            listener.onRewarded(new Reward() {
                public String getName() {
                    return "coins";
                }

                public int getAmount() {
                    return 1;
                }
            });
            listener.onRewardAdClosed();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
