// Stand-in for the Tappx SDK rewarded video: loads a blank ad asynchronously, show reports start, completed, closed.
package com.tappx.sdk.android;

import android.content.Context;
import stubs.ads.AdSim;

public class TappxRewardedVideo {
    private final String appKey;
    private TappxRewardedVideoListener listener;
    private boolean ready;

    public TappxRewardedVideo(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setListener(TappxRewardedVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = AdSim.fills(appKey);
        AdSim.post(() -> {
            if (listener == null) return;
            ready = fill;
            if (fill) listener.onRewardedVideoLoaded(this);
            else listener.onRewardedVideoLoadFailed(this, TappxAdError.NO_FILL);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        AdSim.post(() -> {
            TappxRewardedVideoListener l = listener;
            if (l == null) return;
            if (!wasReady) {
                l.onRewardedVideoPlaybackFailed(this);
                return;
            }
            l.onRewardedVideoStart(this);
            l.onRewardedVideoCompleted(this);
            l.onRewardedVideoClosed(this);
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
