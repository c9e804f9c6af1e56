// Stand-in for the Mintegral SDK rewarded video: loads a blank ad asynchronously, show reports shown and close with the reward.
package com.mbridge.msdk.out;

import android.content.Context;
import com.mbridge.msdk.video.bt.module.b.g;
import stubs.ads.AdSim;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * The mute state is ignored here; the Mintegral SDK uses it to choose whether the rewarded
     * video plays muted.
     */
    public void playVideoMute(int muteState) {
    }

    public void setRewardVideoListener(g listener) {
        this.listener = (RewardVideoListener) listener;
    }

    public void load() {
        final boolean fill = AdSim.fills(ids.getUnitId());
        AdSim.post(() -> {
            if (listener == null) return;
            ready = fill;
            if (fill) {
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            } else {
                listener.onVideoLoadFail(ids, "No fill");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        AdSim.post(() -> {
            if (listener == null) return;
            if (!wasReady) {
                listener.onShowFail(ids, "Not ready");
                return;
            }
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true, "coins", "1"));
        });
    }
}
