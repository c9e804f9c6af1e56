// Stand-in for the Tappx SDK banner view: loads a blank view asynchronously, a tap reports a click.
package com.tappx.sdk.android;

import android.content.Context;
import android.widget.FrameLayout;
import stubs.ads.AdSim;

public class TappxBanner extends FrameLayout {
    public enum AdSize {
        SMART_BANNER, BANNER_320x50, BANNER_728x90, BANNER_300x250
    }

    private final String appKey;
    private AdSize adSize;
    private TappxBannerListener listener;
    private boolean destroyed;

    public TappxBanner(Context context, String appKey) {
        super(context);
        this.appKey = appKey;
        setOnClickListener(v -> {
            if (listener != null) listener.onBannerClicked(this);
        });
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setListener(TappxBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Auto-refresh is ignored in this stub, so a loaded banner never reloads. Tappx refreshes the
     * banner when it is enabled.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void loadAd() {
        final boolean fill = AdSim.fills(appKey);
        AdSim.post(() -> {
            if (destroyed || listener == null) return;
            if (fill) {
                addView(AdSim.blank(getContext()));
                listener.onBannerLoaded(this);
            } else {
                listener.onBannerLoadFailed(this, TappxAdError.NO_FILL);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
