// Stand-in for the Meta Audience Network rewarded video: loads a blank ad asynchronously, show reports impression, completion, close.
package com.facebook.ads;

import android.content.Context;
import stubs.ads.AdSim;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        final boolean fill = AudienceNetworkAds.isInitialized(null) && AdSim.fills(placementId);
        AdSim.post(() -> {
            if (destroyed || listener == null) return;
            loaded = fill;
            if (fill) listener.onAdLoaded(this);
            else listener.onError(this, new AdError(1001, "No fill"));
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Unlike the real SDK, nothing is shown: impression, completion and close are posted together,
     * and onAdClicked is never called.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        AdSim.post(() -> {
            if (destroyed || listener == null) return;
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
        loaded = false;
    }

    public static class LoadAdConfig {
        final RewardedVideoAdListener listener;

        LoadAdConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public LoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
