// Stand-in for the PubNative HyBid rewarded ad: loads a blank ad asynchronously, show reports opened, reward, closed.
package net.pubnative.lite.sdk.rewarded;

import android.content.Context;
import net.pubnative.lite.sdk.HyBid;
import stubs.ads.AdSim;

public class HyBidRewardedAd {
    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    private final String zoneId;
    private Listener listener;
    private boolean ready;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        final boolean fill = HyBid.isInitialized() && AdSim.fills(zoneId);
        AdSim.post(() -> {
            if (listener == null) return;
            ready = fill;
            if (fill) listener.onRewardedLoaded();
            else listener.onRewardedLoadFailed(new Exception("No fill for zone " + zoneId));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        AdSim.post(() -> {
            Listener l = listener;
            if (l == null) return;
            l.onRewardedOpened();
            l.onReward();
            l.onRewardedClosed();
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
