// Stand-in for the Ogury SDK opt-in video: loads a blank ad asynchronously, show reports displayed, reward, closed.
package com.ogury.ed;

import android.content.Context;
import com.ogury.core.OguryError;
import com.ogury.sdk.Ogury;
import stubs.ads.AdSim;

public class OguryOptinVideoAd {
    private final String adUnitId;
    private OguryOptinVideoAdListener listener;
    private boolean loaded;

    public OguryOptinVideoAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryOptinVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean started = Ogury.getAssetKey() != null;
        final boolean fill = AdSim.fills(adUnitId);
        AdSim.post(() -> {
            if (listener == null) return;
            loaded = started && fill;
            if (loaded) listener.onAdLoaded();
            else listener.onAdError(new OguryError(started ? 2008 : 2000, started ? "No ad" : "SDK not started"));
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        final boolean wasLoaded = loaded;
        loaded = false;
        AdSim.post(() -> {
            OguryOptinVideoAdListener l = listener;
            if (l == null) return;
            if (!wasLoaded) {
                l.onAdError(new OguryError(2009, "Ad not loaded"));
                return;
            }
            l.onAdDisplayed();
            l.onAdRewarded(new OguryReward("coins", "1"));
            l.onAdClosed();
        });
    }
}
