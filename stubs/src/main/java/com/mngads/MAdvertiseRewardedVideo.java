// Stand-in for the Bluestack (MNG Ads) rewarded video: loads a blank ad asynchronously, show reports shown, reward, closed.
package com.mngads;

import android.content.Context;
import com.mngads.listener.MAdvertiseRewardedVideoListener;
import com.mngads.models.MAdvertiseVideoReward;
import com.mngads.util.MNGPreference;
import stubs.ads.AdSim;

public class MAdvertiseRewardedVideo {
    private String placementId;
    private MAdvertiseRewardedVideoListener listener;
    private boolean ready;

    public MAdvertiseRewardedVideo(Context context) {
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRewardedVideoListener(MAdvertiseRewardedVideoListener listener) {
        this.listener = listener;
    }

    /**
     * The preference is ignored and, unlike in MNGAdsFactory, not kept as lastPreference; the
     * Bluestack SDK sends its targeting with the request.
     */
    public void loadRewardedVideo(MNGPreference preference) {
        final boolean fill = AdSim.fills(placementId);
        AdSim.post(() -> {
            if (listener == null) return;
            ready = fill;
            if (fill) listener.onRewardedVideoLoaded();
            else listener.onRewardedVideoError(new Exception("No fill"));
        });
    }

    public boolean isRewardedVideoReady() {
        return ready;
    }

    public boolean showRewardedVideo() {
        if (!ready) return false;
        ready = false;
        AdSim.post(() -> {
            if (listener == null) return;
            listener.onRewardedVideoAppeared();
            listener.onRewardedVideoCompleted(new MAdvertiseVideoReward("coins", 1));
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void releaseMemory() {
        listener = null;
        ready = false;
    }
}
