// Stand-in for the AppLovin SDK incentivized interstitial: preloads a blank ad asynchronously, show reports the reward and hide.
package com.applovin.adview;

import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import java.util.HashMap;
import java.util.Map;
import stubs.ads.AdSim;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(null, sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        final boolean fill = AdSim.fills(zoneId, sdk.getSdkKey());
        AdSim.post(() -> {
            if (fill) {
                ad = () -> zoneId;
                listener.adReceived(ad);
            } else {
                listener.failedToReceiveAd(204);
            }
        });
    }

    /**
     * Unlike the AppLovin SDK, which plays a full-screen video, this stub shows nothing: it posts
     * display, full playback, a fixed reward of 1 "coins" and the hide at once, and it ignores the
     * context and click listener.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        ad = null;
        if (shown == null) return;
        AdSim.post(() -> {
            if (displayListener != null) displayListener.adDisplayed(shown);
            if (playbackListener != null) playbackListener.videoPlaybackBegan(shown);
            if (playbackListener != null) playbackListener.videoPlaybackEnded(shown, 100, true);
            Map<String, String> reward = new HashMap<>();
            reward.put("currency", "coins");
            reward.put("amount", "1");
            if (rewardListener != null) rewardListener.userRewardVerified(shown, reward);
            if (displayListener != null) displayListener.adHidden(shown);
        });
    }
}
