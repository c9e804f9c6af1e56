// Stand-in for the InMobi SDK interstitial: loads a blank ad asynchronously, show reports displayed, rewards, dismissed.
package com.inmobi.ads;

import android.content.Context;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import java.util.HashMap;
import java.util.Map;
import stubs.ads.AdSim;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private String contentUrl;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setContentUrl(String url) {
        contentUrl = url;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void load() {
        // Placement ids are positive numbers; 0 and below get no ad.
        final boolean fill = InMobiSdk.isSDKInitialized() && placementId > 0;
        AdSim.post(() -> {
            ready = fill;
            if (fill) listener.onAdLoadSucceeded(this, new AdMetaInfo(String.valueOf(placementId)));
            else listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        // The stub displays, unlocks the fixed coins reward and dismisses in one posted run; the
        // real ad stays up until the user closes it.
        AdSim.post(() -> {
            if (!wasReady) {
                listener.onAdDisplayFailed(this);
                return;
            }
            AdMetaInfo info = new AdMetaInfo(String.valueOf(placementId));
            listener.onAdDisplayed(this, info);
            Map<Object, Object> rewards = new HashMap<>();
            rewards.put("name", "coins");
            rewards.put("value", "1");
            listener.onRewardsUnlocked(this, rewards);
            listener.onAdDismissed(this);
        });
    }
}
