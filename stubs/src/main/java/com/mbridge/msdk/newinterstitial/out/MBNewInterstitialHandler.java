// Stand-in for the Mintegral SDK interstitial: loads a blank ad asynchronously, show reports shown and close.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import com.mbridge.msdk.out.MBridgeIds;
import stubs.ads.AdSim;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * The mute state is ignored here; in the Mintegral SDK this call sets whether the ad's video
     * starts muted.
     */
    public void playVideoMute(int muteState) {
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fill = AdSim.fills(ids.getUnitId());
        AdSim.post(() -> {
            if (listener == null) return;
            if (fill) {
                listener.onLoadCampaignSuccess(ids);
                ready = true;
                listener.onResourceLoadSuccess(ids);
            } else {
                listener.onResourceLoadFail(ids, "No fill");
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
            listener.onAdClose(ids, null);
        });
    }
}
